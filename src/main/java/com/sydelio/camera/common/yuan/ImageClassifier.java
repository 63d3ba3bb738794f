package com.sydelio.camera.common.yuan;

/**
 * Type of MainActivity's static classifier field; nothing in the app calls a member of it yet.
 */
public class ImageClassifier {
}
