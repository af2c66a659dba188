/*
 * Builder adds only a constructor that passes the context to AlertDialog.Builder.
 */
package com.alertdialogpro;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the AlertDialogPro library, which no registry reached here serves. Its Builder is
 * the support library's AlertDialog.Builder, which does the real work.
 */
public class AlertDialogPro {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
