package com.talnonix.weightlosstracker.billing;

/** The outcome of a billing operation: a response code (0 is success) and its message. */
public class IabResult {
	public int response;
	String message;

	public IabResult(int response, String message) {
		this.response = response;
		// A blank message gives just the description. Otherwise "Success" with 0 becomes "Success
		// (response: 0:OK)".
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDesc(response);
		} else {
			this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}

	public boolean isFailure() {
		return response != 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + message;
	}
}
