package com.norsarix.windows.util.boxes.viewactions;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This class is wrapper for {@link Intent}.<br>
 * This class is used for intent chooser a mail from the android those applications setting up.<br>
 * When this class was created and used in a Box was set the header ACTION_SEND <br>
 * <pre>
 *     emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailWhom});
 * 		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTheme);
 * 		emailIntent.putExtra(Intent.EXTRA_TEXT, mailMessage);
 * 		emailIntent.setType("message/rfc822");
 * </pre>
 */
@SuppressWarnings("unused")
public final class BoxMail extends BoxActivityActionA {
	/**
	 * All three fields are never null: a null theme or message is stored as "".
	 */
	private final String whom;
	private final String theme;
	private final String message;
	
	/**
	 * Creates a email for a intent.<br>
	 * </p> Tp create a email for a intent.<br>
	 * This mail will be used in chooser when a Box was set up.<br>
	 * This constructor create subject and text line to a empty value ""
	 * @param whom Whom of the mail<hr>
	 *             As if called {@code new BoxMail(whom, "", "");}
	 */
	public BoxMail(@NonNull final String whom) {
		this(whom, "", "");
	}
	
	/**
	 * Creates a email for a intent.<br>
	 * </p> Tp create a email for a intent.<br>
	 * This mail will be used in chooser when a Box was set up.<br>
	 * This constructor create text line to a empty value ""
	 * @param whom Whom of the mail
	 * @param theme The theme of the mail<hr>
	 *              As if called {@code new BoxMail(whom, theme, "");}
	 */
	public BoxMail(@NonNull final String whom, @Nullable final String theme) {
		this(whom, theme, "");
	}
	
	/**
	 * Creates a email for a intent.<br>
	 * </p> Tp create a email for a intent.<br>
	 * This mail will be used in chooser when a Box was set up.
	 * @param whom Whom of the mail
	 * @param theme The theme of the mail
	 * @param message The message of the mail
	 */
	public BoxMail(@NonNull final String whom, @Nullable final String theme, @Nullable final String message) {
		super(Intent.ACTION_SEND);
		// TextUtils.isEmpty is true for both null and "". An empty recipient sets the error flag
		// and stores "", so getWhom stays non-null while WindowHelper ignores the box.
		if (TextUtils.isEmpty(whom)) {
			setError(true);
			this.whom = "";
		} else {
			this.whom = whom;
		}
		// The value mirrors the recipient, so getValue and getWhom always agree.
		setValue(this.whom);
		this.theme = (theme == null) ? "" : theme;
		this.message = (message == null) ? "" : message;
	}
	
	/**
	 * Get a whom of the mail
	 *
	 * @return The whom of the mail
	 */
	@NonNull
	public String getWhom() {
		return whom;
	}
	
	/**
	 * Get a theme of the mail
	 *
	 * @return The theme of the mail
	 */
	@NonNull
	public String getTheme() {
		return theme;
	}
	
	/**
	 * Get a message of the mail
	 *
	 * @return The message of the mail
	 */
	@NonNull
	public String getMessage() {
		return message;
	}
	
	@Override
	public BoxMail getBoxAAMail() {
		// Returns itself so that WindowHelper can read the mail fields without a cast.
		return this;
	}
}
