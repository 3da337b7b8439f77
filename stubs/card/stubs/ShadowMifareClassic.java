// Stand-in for a MIFARE Classic 1K card (a device): a Robolectric shadow of
// android.nfc.tech.MifareClassic that keeps each card's memory by its UID. Robolectric already
// shadows NfcAdapter and BasicTagTechnology's connect/close; this adds the card behind them.
package stubs;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serves MifareClassic calls from an in-memory 1K card per UID, kept in static state shared by
 * every shadow until reset; a Tag works only while it is the newest one made here, and each
 * authentication that succeeds adds its sector to a set that close empties.
 */
@Implements(MifareClassic.class)
public class ShadowMifareClassic extends ShadowBasicTagTechnology {
    private static final int NFC_A = 1;
    private static final int MIFARE_CLASSIC = 8;
    private static final byte[] ACCESS_BITS = {(byte) 0xFF, 0x07, (byte) 0x80, 0x69};

    private static final Map<String, byte[][]> cards = new HashMap<>();
    private static final Set<Tag> lostTags = new HashSet<>();
    private static Tag newestTag;
    private static long cookie;

    @RealObject
    private MifareClassic realMifare;
    private final Set<Integer> authenticatedSectors = new HashSet<>();

    /**
     * Makes a 1K card with this UID (4 bytes, hex), key (6 bytes, hex) as key A and key B of every
     * sector, and the given blocks; taps it, so older Tag objects go stale.
     */
    public static Tag newCard(String uidHex, String keyHex, Map<Integer, byte[]> blocks) {
        byte[][] memory = new byte[64][16];
        byte[] uid = hex(uidHex);
        System.arraycopy(uid, 0, memory[0], 0, uid.length);
        byte[] key = hex(keyHex);
        for (int sector = 0; sector < 16; sector++) {
            byte[] trailer = memory[sector * 4 + 3];
            System.arraycopy(key, 0, trailer, 0, 6);
            System.arraycopy(ACCESS_BITS, 0, trailer, 6, 4);
            System.arraycopy(key, 0, trailer, 10, 6);
        }
        blocks.forEach((blockNo, data) -> memory[blockNo] = Arrays.copyOf(data, 16));
        cards.put(uidHex.toUpperCase(), memory);
        return tap(uidHex);
    }

    /** A new Tag for a card made before, as when it is tapped again. */
    public static Tag tap(String uidHex) {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[] {0x04, 0x00});
        newestTag = Tag.createMockTag(hex(uidHex), new int[] {NFC_A, MIFARE_CLASSIC},
                new Bundle[] {nfcA, new Bundle()}, ++cookie);
        return newestTag;
    }

    /** A tag with NfcA alone: a card that is not MIFARE Classic. */
    public static Tag notMifareCard(String uidHex) {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x20);
        nfcA.putByteArray("atqa", new byte[] {0x44, 0x03});
        newestTag = Tag.createMockTag(hex(uidHex), new int[] {NFC_A}, new Bundle[] {nfcA}, ++cookie);
        return newestTag;
    }

    /** Takes the card away: every later call through this Tag throws TagLostException. */
    public static void takeAway(Tag tag) {
        lostTags.add(tag);
    }

    /** A copy of one block of a card's memory. */
    public static byte[] block(String uidHex, int blockNo) {
        return cards.get(uidHex.toUpperCase())[blockNo].clone();
    }

    @Resetter
    public static void reset() {
        cards.clear();
        lostTags.clear();
        newestTag = null;
    }

    @Override
    @Implementation
    protected void connect() throws IOException {
        checkTag();
        super.connect();
    }

    @Override
    @Implementation
    protected void close() {
        authenticatedSectors.clear();
        super.close();
    }

    @Implementation
    protected boolean authenticateSectorWithKeyA(int sectorIndex, byte[] key) throws IOException {
        return authenticate(sectorIndex, key, 0);
    }

    @Implementation
    protected boolean authenticateSectorWithKeyB(int sectorIndex, byte[] key) throws IOException {
        return authenticate(sectorIndex, key, 10);
    }

    @Implementation
    protected byte[] readBlock(int blockIndex) throws IOException {
        // Unlike a real card, which reads key A of a sector trailer back as zeros, this returns
        // the trailer as stored, key A included.
        return memoryFor(blockIndex)[blockIndex].clone();
    }

    @Implementation
    protected void writeBlock(int blockIndex, byte[] data) throws IOException {
        byte[][] memory = memoryFor(blockIndex);
        if (blockIndex == 0) {
            throw new IOException("Block 0 is read-only");
        }
        // Data of any length is cut or zero-padded to 16 bytes here, while
        // MifareClassic.writeBlock throws IllegalArgumentException unless it gets exactly 16
        // bytes.
        memory[blockIndex] = Arrays.copyOf(data, 16);
    }

    private boolean authenticate(int sector, byte[] key, int keyOffset) throws IOException {
        byte[][] memory = connectedMemory();
        byte[] trailer = memory[sector * 4 + 3];
        boolean opened = Arrays.equals(Arrays.copyOfRange(trailer, keyOffset, keyOffset + 6), key);
        if (opened) {
            // Sectors stay open side by side here, while a real card keeps only one authenticated
            // sector at a time and drops it after a failed attempt.
            authenticatedSectors.add(sector);
        } else {
            authenticatedSectors.remove(sector);
        }
        return opened;
    }

    private byte[][] memoryFor(int blockIndex) throws IOException {
        byte[][] memory = connectedMemory();
        if (!authenticatedSectors.contains(blockIndex / 4)) {
            throw new IOException("Sector " + blockIndex / 4 + " is not authenticated");
        }
        return memory;
    }

    private byte[][] connectedMemory() throws IOException {
        checkTag();
        if (!isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        return cards.get(toHex(realMifare.getTag().getId()));
    }

    private void checkTag() throws IOException {
        Tag tag = realMifare.getTag();
        if (lostTags.contains(tag)) {
            throw new TagLostException();
        }
        if (tag != newestTag) {
            throw new SecurityException(
                    "Permission Denial: Tag ( ID: " + toHex(tag.getId()) + " ) is out of date");
        }
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
