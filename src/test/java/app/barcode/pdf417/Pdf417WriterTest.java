package app.barcode.pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Dimensions;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class Pdf417WriterTest {
    /** Each row of a PDF417 symbol opens with this 17-module start pattern. */
    private static final String START = "11111111010101000";

    @Test
    public void encodesTextsInsideTheirQuietZone() throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix base = new Pdf417Writer().encode("PECO", BarcodeFormat.PDF_417, 0, 0, hints);
        checkSymbol(base, 2);
        checkSymbol(new Pdf417Writer().encode("https://example.com/pets?id=12345", BarcodeFormat.PDF_417, 0, 0), 30);

        // a requested size three times the symbol's scales every module by three
        int width = base.getWidth() - 4;
        int height = base.getHeight() - 4;
        BitMatrix scaled = new Pdf417Writer().encode("PECO", BarcodeFormat.PDF_417, 3 * width, 3 * height, hints);
        assertEquals(3 * width + 4, scaled.getWidth());
        assertEquals(3 * height + 4, scaled.getHeight());

        assertThrows(IllegalArgumentException.class,
                () -> new Pdf417Writer().encode("PECO", BarcodeFormat.QR_CODE, 0, 0));

        // a dimensions hint sets the data columns (17 modules each beside the row's 69 of start,
        // indicators and stop) and bounds the rows
        hints.put(EncodeHintType.PDF417_DIMENSIONS, new Dimensions(5, 5, 3, 90));
        BitMatrix fixed = new Pdf417Writer().encode("PECO", BarcodeFormat.PDF_417, 0, 0, hints);
        checkSymbol(fixed, 2);
        assertEquals(5 * 17 + 69, fixed.getWidth() - 4);
        int rows = (fixed.getHeight() - 4) / 4;
        assertTrue(rows >= 3 && rows <= 90);
    }

    /** Rows are 17 modules per codeword plus the stop bar, 4 modules tall, inside the margin. */
    private static void checkSymbol(BitMatrix matrix, int margin) {
        int width = matrix.getWidth() - 2 * margin;
        int height = matrix.getHeight() - 2 * margin;
        assertEquals(1, width % 17);
        assertEquals(0, height % 4);
        for (int y = margin; y < margin + height; y++) {
            StringBuilder start = new StringBuilder();
            for (int x = margin; x < margin + START.length(); x++) {
                start.append(matrix.get(x, y) ? '1' : '0');
            }
            assertEquals(START, start.toString());
            assertFalse(matrix.get(margin - 1, y));
            assertFalse(matrix.get(margin + width, y));
        }
        for (int x = 0; x < matrix.getWidth(); x++) {
            assertFalse(matrix.get(x, margin - 1));
            assertFalse(matrix.get(x, margin + height));
        }
    }
}
