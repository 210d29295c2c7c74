// Stand-in for com.google.firebase:firebase-ml-vision (not served by any registry here):
// FirebaseVisionTextRecognizer. No text-recognition model is available on this host, so every
// image is recognised as holding no text: the task completes with an empty FirebaseVisionText.
// After close() the recognizer refuses images (the task fails).
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;

public final class FirebaseVisionTextRecognizer implements Closeable {

    private boolean mClosed;

    public FirebaseVisionTextRecognizer() {
    }

    public synchronized Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        if (mClosed) {
            return Tasks.forException(new IllegalStateException("The recognizer is closed"));
        }
        return Tasks.forResult(new FirebaseVisionText(
                Collections.<FirebaseVisionText.TextBlock>emptyList()));
    }

    @Override
    public synchronized void close() throws IOException {
        mClosed = true;
    }
}
