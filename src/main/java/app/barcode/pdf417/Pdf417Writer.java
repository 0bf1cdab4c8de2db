/*
 * Turns a string into a PDF417 barcode bitmap sized toward a requested width and height. encode
 * copies the optional hints into a PDF417 encoder, defaulting to a margin of 30 and error
 * correction level 2. encodeWithDimensions then generates the symbol, turns it to match the
 * requested orientation and picks a whole-number scale. buildMatrix copies the rows into a
 * BitMatrix with a quiet zone on every side.
 */
package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

import com.google.android.gms.common.internal.Preconditions;

public final class Pdf417Writer implements Writer {
    /**
     * Input row y lands on output row height - quietZone - 1 - y, so rows come out in reverse
     * order. For 3 rows and quietZone 2 the height is 7, and rows 0, 1 and 2 map to 4, 3 and 2.
     * The local named x holds that output row. At least one row is needed, because the width is
     * read from row 0.
     */
    private static BitMatrix buildMatrix(byte[][] matrix, int quietZone) {
        int pdf417Width = matrix[0].length;
        BitMatrix matrixBit = new BitMatrix(pdf417Width + (quietZone * 2), matrix.length + (quietZone * 2));
        matrixBit.clear();
        int x = matrixBit.getHeight() - quietZone - 1;
        int y = 0;
        while (y < matrix.length) {
            for (int x2 = 0; x2 < matrix[0].length; x2++) {
                if (matrix[y][x2] == 1) {
                    matrixBit.set(x2 + quietZone, x);
                }
            }
            y++;
            x--;
        }
        return matrixBit;
    }

    private static BitMatrix encodeWithDimensions(PDF417 encoder, String input, int errorCorrectionLevel, int expectedWidth, int expectedHeight, int margin) throws WriterException {
        encoder.generateBarcodeLogic(input, errorCorrectionLevel);
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // Rotates when the requested box is taller than wide but the symbol is not, or the other
        // way round.
        if ((expectedHeight > expectedWidth) != (originalScale[0].length < originalScale.length)) {
            originalScale = rotate90(originalScale);
            rotated = true;
        }
        int scaleX = expectedWidth / originalScale[0].length;
        int scaleY = expectedHeight / originalScale.length;
        // The smaller ratio makes the result fit both sides. A 100x40 base in a 400x200 box gives
        // scaleX 4, scaleY 5 and scale 4, so the matrix is rebuilt at (4, 16). When the scale is 1
        // or 0 the base matrix is used as is, even if it is larger than requested.
        int scale = scaleX < scaleY ? scaleX : scaleY;
        if (scale > 1) {
            // The matrix is regenerated from the unrotated encoder output, which keeps the 1:4
            // module ratio, so it must be rotated again here.
            byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            if (rotated) {
                scaledMatrix = rotate90(scaledMatrix);
            }
            return buildMatrix(scaledMatrix, margin);
        }
        return buildMatrix(originalScale, margin);
    }

    /**
     * Clockwise quarter turn: input row y becomes output column rows - 1 - y. A 2x3 input gives a
     * 3x2 output, with input[0][x] landing at output[x][1].
     */
    private static byte[][] rotate90(byte[][] input) {
        byte[][] output = (byte[][]) Array.newInstance(byte.class, input[0].length, input.length);
        for (int y = 0; y < input.length; y++) {
            int outputX = (input.length - y) - 1;
            for (int x = 0; x < input[0].length; x++) {
                output[x][outputX] = input[y][x];
            }
        }
        return output;
    }

    /**
     * Same as the five-argument form with no hints, so every default applies.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    /**
     * Hint values are read through toString, so both strings and typed values work. A non-numeric
     * margin or level throws NumberFormatException, and an unknown compaction name or charset
     * throws too. Any format other than PDF_417 throws IllegalArgumentException.
     */
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        int margin = 30;
        int errorCorrectionLevel = 2;
        if (format == BarcodeFormat.PDF_417) {
            PDF417 encoder = new PDF417();
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                    encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
                }
                if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                    encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
                }
                if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                    Dimensions dimensions = (Dimensions) Preconditions.checkNotNull(hints.get(EncodeHintType.PDF417_DIMENSIONS));
                    encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                    encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
                }
            }
            return encodeWithDimensions(encoder, contents, errorCorrectionLevel, width, height, margin);
        }
        throw new IllegalArgumentException("Can only encode PDF_417, but got ".concat(String.valueOf(format)));
    }
}
