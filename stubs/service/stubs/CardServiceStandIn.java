// Stand-in for the card service behind GeneralConfiguration.baseUrl (a server): a small HTTP server
// on 127.0.0.1 that speaks the library's own wire format. Every body is {"Data": "..."}, Data being
// Base64(Base64(AES/CBC/PKCS5Padding(JSON))) with the first 16 bytes of the config key as key and IV.
// Card layout it decodes: block 0 bytes 0-3 the UID, block 1 the customer number (ASCII,
// zero-padded), block 2 bytes 0-3 the main credit in hundredths (unsigned, big-endian).
// As a licence server it always refuses.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obreren.baylancardcreditlibrary.CardOperations.Utils.GeneralConfiguration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handles requests on daemon threads from a cached pool, checking dropConnections and then
 * answerHttp500 before it reads the body; any decoding or JSON failure becomes HTTP 400, and an
 * unknown last path segment becomes HTTP 404. What it records and the flags it reads are held in
 * concurrent lists, an atomic counter and volatile fields, so a test thread can read and set them
 * while requests run, and each call to shared() clears them.
 */
public final class CardServiceStandIn {
    /** One operation result the library reported after writing a card. */
    public static final class RecordedOperation {
        public final String requestId;
        public final String status;
        public final List<Integer> blockNos;

        RecordedOperation(String requestId, String status, List<Integer> blockNos) {
            this.requestId = requestId;
            this.status = status;
            this.blockNos = blockNos;
        }
    }

    private static CardServiceStandIn shared;

    /** The card keys (12 hex digits) that the service holds. */
    public final List<String> keys = new CopyOnWriteArrayList<>();
    public final List<RecordedOperation> operations = new CopyOnWriteArrayList<>();
    /** Each log the library sent: its message and log type. */
    public final List<String[]> logs = new CopyOnWriteArrayList<>();
    public final AtomicInteger readCardRequests = new AtomicInteger();
    /** Refuse (IsSucceed false) the operation results the library reports. */
    public volatile boolean refuseOperationResults;
    /** Answer every request with HTTP 500. */
    public volatile boolean answerHttp500;
    /** Close every connection without an answer, as an unreachable service would. */
    public volatile boolean dropConnections;

    private final HttpServer server;
    private final byte[] keyAndIv = new byte[16];

    public CardServiceStandIn(String configKey) throws IOException {
        byte[] key = configKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(key, 0, keyAndIv, 0, Math.min(16, key.length));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Card/CardMobileCredit/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "card-service-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * The one server of this class loader, started on first use, with GeneralConfiguration.baseUrl
     * pointed at it and everything it held or recorded cleared.
     */
    public static synchronized CardServiceStandIn shared(String configKey) throws IOException {
        if (shared == null) {
            shared = new CardServiceStandIn(configKey);
        }
        GeneralConfiguration.baseUrl = shared.baseUrl();
        shared.keys.clear();
        shared.operations.clear();
        shared.logs.clear();
        shared.readCardRequests.set(0);
        shared.refuseOperationResults = false;
        shared.answerHttp500 = false;
        shared.dropConnections = false;
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Card/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (dropConnections) {
                exchange.close();
                return;
            }
            if (answerHttp500) {
                send(exchange, 500, "{}");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String data = JsonParser.parseString(body).getAsJsonObject().get("Data").getAsString();
            JsonObject request = JsonParser.parseString(decrypt(data)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            JsonObject reply;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "GetLicense":
                    reply = result(false, "The licence key is not valid", "Invalid licence key", null);
                    break;
                case "ReadCard":
                    reply = readCard(request);
                    break;
                case "CreditOperation":
                    reply = creditOperation(request);
                    break;
                case "LibLogger":
                    logs.add(new String[] {text(request, "Message"), text(request, "enLogTypes")});
                    reply = result(true, "Logged", "Logged", null);
                    break;
                default:
                    send(exchange, 404, "{}");
                    return;
            }
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("Data", encrypt(reply.toString()));
            send(exchange, 200, wrapper.toString());
        } catch (Exception e) {
            send(exchange, 400, "{}");
        }
    }

    private JsonObject readCard(JsonObject request) {
        readCardRequests.incrementAndGet();
        JsonArray rows = request.has("cardData") ? request.getAsJsonArray("cardData") : new JsonArray();
        if (rows.isEmpty()) {
            JsonArray authorities = new JsonArray();
            for (String key : keys) {
                JsonObject authority = new JsonObject();
                authority.addProperty("Value", key);
                authorities.add(authority);
            }
            return result(true, "Card keys", "Success", authorities);
        }
        byte[][] blocks = blocks(rows);
        if (blocks == null) {
            return result(false, "Blocks 0-2 are missing", "Card could not be read", null);
        }
        JsonObject card = new JsonObject();
        card.addProperty("CardSeriNo", hex(Arrays.copyOf(blocks[0], 4)));
        card.addProperty("CustomerNo", new String(blocks[1], StandardCharsets.US_ASCII).replace("\0", ""));
        card.addProperty("MainCredit", credit(blocks[2]) / 100.0);
        card.add("CardDataAfterRead", rows);
        return result(true, "Card read", "Success", card);
    }

    private JsonObject creditOperation(JsonObject request) {
        String status = text(request, "CreditOperationStatus");
        JsonObject creditRequest = request.getAsJsonObject("CreditRequest");
        JsonArray rows = creditRequest.has("CardData") ? creditRequest.getAsJsonArray("CardData") : new JsonArray();
        if (status != null && !"None".equals(status)) {
            List<Integer> blockNos = new ArrayList<>();
            rows.forEach(row -> blockNos.add(row.getAsJsonObject().get("BlockNo").getAsInt()));
            operations.add(new RecordedOperation(text(request, "RequestId"), status, blockNos));
            return refuseOperationResults
                    ? result(false, "Operation result refused", "Refused", null)
                    : result(true, "Operation result recorded", "Success", null);
        }
        byte[][] blocks = blocks(rows);
        if (blocks == null) {
            return result(false, "Blocks 0-2 are missing", "Card could not be read", null);
        }
        long hundredths = credit(blocks[2]);
        long amount = creditRequest.has("Credit") ? Math.round(creditRequest.get("Credit").getAsDouble() * 100) : 0;
        switch (text(creditRequest, "OperationType")) {
            case "1": hundredths += amount; break;   // AddCredit
            case "2": hundredths = 0; break;         // ClearCredits
            case "3": hundredths = amount; break;    // SetCredit
            default: return result(false, "Unknown operation type", "Failed", null);
        }
        byte[] credit = ByteBuffer.allocate(4).putInt((int) hundredths).array();
        System.arraycopy(credit, 0, blocks[2], 0, 4);
        JsonArray newRows = new JsonArray();
        for (int blockNo = 0; blockNo < 3; blockNo++) {
            JsonObject row = new JsonObject();
            row.addProperty("BlockNo", blockNo);
            row.addProperty("BlockValue", hex(blocks[blockNo]));
            newRows.add(row);
        }
        JsonObject response = new JsonObject();
        response.add("CardData", newRows);
        return result(true, "Credit computed", "Success", response);
    }

    /** Blocks 0, 1 and 2 of the rows, or null when one is missing. */
    private static byte[][] blocks(JsonArray rows) {
        byte[][] blocks = new byte[3][];
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            int blockNo = row.get("BlockNo").getAsInt();
            if (blockNo < 3 && row.has("BlockValue")) {
                blocks[blockNo] = unhex(row.get("BlockValue").getAsString());
            }
        }
        for (byte[] block : blocks) {
            if (block == null) {
                return null;
            }
        }
        return blocks;
    }

    private static long credit(byte[] block) {
        return ByteBuffer.wrap(block, 0, 4).getInt() & 0xFFFFFFFFL;
    }

    private static JsonObject result(boolean succeed, String message, String description, JsonElement object) {
        JsonObject result = new JsonObject();
        result.addProperty("IsSucceed", succeed);
        result.addProperty("ResultCode", succeed ? 0 : 1);
        result.addProperty("Message", message);
        result.addProperty("ResultDescription", description);
        if (object != null) {
            result.add("Object", object);
        }
        return result;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private String decrypt(String data) throws Exception {
        byte[] once = Base64.getDecoder().decode(data);
        byte[] cipherText = Base64.getDecoder().decode(once);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(cipherText), StandardCharsets.UTF_8);
    }

    private String encrypt(String json) throws Exception {
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8));
        byte[] once = Base64.getEncoder().encode(cipherText);
        return Base64.getEncoder().encodeToString(once);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyAndIv, "AES"), new IvParameterSpec(keyAndIv));
        return cipher;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
