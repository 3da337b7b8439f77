package com.obreren.baylancardcreditlibrary;

public final class R {

  public static final class color {
    public static int colorAccent = 2131034163;
    public static int colorPrimary = 2131034164;
    public static int colorPrimaryDark = 2131034165;

    private color() {
    }
  }

  public static final class id {
    public static int success = 2131231134;
    public static int webView = 2131231198;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_nfc_read = 2131427356;

    private layout() {
    }
  }

  public static final class string {
    public static int app_name = 2131755036;
    public static int service_name = 2131755204;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 2131820555;

    private style() {
    }
  }

  public static final class xml {
    public static int apduservice = 2131951616;
    public static int network_security_config = 2131951622;
    public static int techlist = 2131951623;

    private xml() {
    }
  }

  private R() {
  }
}
