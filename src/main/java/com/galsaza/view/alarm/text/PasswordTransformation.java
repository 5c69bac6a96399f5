package com.galsaza.view.alarm.text;

import android.text.method.PasswordTransformationMethod;

/**
 * Masks every character of the password.
 */
public class PasswordTransformation extends PasswordTransformationMethod {
}
