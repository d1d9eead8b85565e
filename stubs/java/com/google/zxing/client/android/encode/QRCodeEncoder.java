/*
 * Replacement for the zxing Android app's QRCodeEncoder (com.google.zxing.client.android, not
 * served here): encodes the text of the intent's extra "ENCODE_DATA" in the format named by
 * "ENCODE_FORMAT" (a BarcodeFormat name, QR_CODE when absent; the intent's action is not read),
 * handing on to zxing core, and draws it as a black and white bitmap.
 */
package com.google.zxing.client.android.encode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    /** useVCard: contacts are not encoded here, only the text of ENCODE_DATA. */
    public QRCodeEncoder(Context context, Intent intent, int dimension, boolean useVCard) throws WriterException {
        this.dimension = dimension;
        contents = intent.getStringExtra("ENCODE_DATA");
        if (contents == null || contents.isEmpty()) {
            throw new WriterException("No contents to encode");
        }
        String formatName = intent.getStringExtra("ENCODE_FORMAT");
        try {
            format = formatName == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(formatName);
        } catch (IllegalArgumentException e) {
            throw new WriterException("Unknown format " + formatName);
        }
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException e) {
            throw new WriterException(e.getMessage());
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
