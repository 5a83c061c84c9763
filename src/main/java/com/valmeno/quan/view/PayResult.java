package com.valmeno.quan.view;

import java.util.Map;

/**
 * 支付宝支付结果
 * Reads the map that PayTask.payV2 answers. resultStatus "9000" means paid.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		// Null when the map has no "resultStatus" entry. rawResult itself must not be null.
		resultStatus = rawResult.get("resultStatus");
	}

	/**
	 * @return the status code of the payment, e.g. "9000"
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
