/*
 * Declares showDialog and closeDialog for an implementer to show and hide a dialog.
 */
package com.pelmenix.translation.http;

public interface IHttpDialog {
    void closeDialog();
    void showDialog();
}
