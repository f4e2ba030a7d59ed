// Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer (firebase-ml-vision,
// not served by the registry; its on-device OCR model ships with Google Play services, which has
// no host here). A plain reader instead of the model: it reads the line of text an image carries
// across its middle row in this stand-in's own type face, where each character is a cell of one
// colour whose red channel is the character's code (neighbouring cells differ in green, so two
// equal characters stay apart) and white is the blank between words. Each word becomes a block;
// an image without such cells gives no blocks. Runs shorter than MIN_CELL pixels (the seams that
// scaling blurs) are skipped.
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionTextRecognizer {
    private static final int MIN_CELL = 4;
    private static final int WHITE = 0xFFFFFF;

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        if (image == null) {
            return Tasks.forException(new IllegalArgumentException("image is null"));
        }
        Bitmap bitmap = image.getBitmap();
        int y = bitmap.getHeight() / 2;
        List<FirebaseVisionText.TextBlock> blocks = new ArrayList<FirebaseVisionText.TextBlock>();
        StringBuilder word = new StringBuilder();
        StringBuilder all = new StringBuilder();
        int x = 0;
        while (x < bitmap.getWidth()) {
            int color = bitmap.getPixel(x, y) & 0xFFFFFF;
            int end = x;
            while (end < bitmap.getWidth() && (bitmap.getPixel(end, y) & 0xFFFFFF) == color) end++;
            if (end - x >= MIN_CELL) {
                if (color == WHITE) {
                    endWord(word, all, blocks);
                } else {
                    word.append((char) (color >> 16));
                }
            }
            x = end;
        }
        endWord(word, all, blocks);
        return Tasks.forResult(new FirebaseVisionText(all.toString(), blocks));
    }

    private static void endWord(StringBuilder word, StringBuilder all, List<FirebaseVisionText.TextBlock> blocks) {
        if (word.length() == 0) return;
        blocks.add(new FirebaseVisionText.TextBlock(word.toString()));
        if (all.length() > 0) all.append(' ');
        all.append(word);
        word.setLength(0);
    }
}
