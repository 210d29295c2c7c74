// Stand-in for com.google.firebase:firebase-ml-vision (not served by any registry here):
// FirebaseVisionText, recognised text as blocks of lines of elements (words).
package com.google.firebase.ml.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseVisionText {

    private final List<TextBlock> mTextBlocks;

    FirebaseVisionText(List<TextBlock> textBlocks) {
        mTextBlocks = Collections.unmodifiableList(new ArrayList<>(textBlocks));
    }

    public List<TextBlock> getTextBlocks() {
        return mTextBlocks;
    }

    /** A block of text: its lines. */
    public static final class TextBlock {
        private final List<Line> mLines;

        TextBlock(List<Line> lines) {
            mLines = Collections.unmodifiableList(new ArrayList<>(lines));
        }

        public List<Line> getLines() {
            return mLines;
        }
    }

    /** A line of text: its words, joined by spaces. */
    public static final class Line {
        private final List<Element> mElements;

        Line(List<Element> elements) {
            mElements = Collections.unmodifiableList(new ArrayList<>(elements));
        }

        public String getText() {
            // The words are joined with single spaces; the library returns the line text as
            // recognised.
            StringBuilder text = new StringBuilder();
            for (Element element : mElements) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(element.getText());
            }
            return text.toString();
        }

        public List<Element> getElements() {
            return mElements;
        }
    }

    /** A word and where it is in the image. */
    public static final class Element {
        private final String mText;
        private final Rect mBoundingBox;

        Element(String text, Rect boundingBox) {
            mText = text;
            mBoundingBox = boundingBox;
        }

        public String getText() {
            return mText;
        }

        public Rect getBoundingBox() {
            return mBoundingBox;
        }
    }
}
