package com.norsarix.windows.util.boxes.viewactions;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * This class is wrapper for {@link Intent}.<br>
 * This class is used for call from the device.<br>
 * When this class was created and used in a Box was set the header ACTION_DIAL
 */
@SuppressWarnings("unused")
public final class BoxPhone extends BoxActivityActionA {
	/**
	 * Creates a phone for a intent.<br>
	 * Tp create a phone for a intent.<br>
	 * This phone will be used for dialing when a Box was set up.
	 * @param number The number phone.
	 */
	public BoxPhone(@NonNull final String number) {
		super(Intent.ACTION_DIAL);
		// A null or empty number sets the error flag and stores "", so nothing is dialed. The
		// number is not checked for format; WindowHelper prefixes it with "tel:".
		if (TextUtils.isEmpty(number)) {
			setError(true);
			setValue("");
		} else {
			setValue(number);
		}
	}
}
