/*
 * Carries an order's number, subject and payment amount, filled from JSON object text by
 * parseOrderInfo along with the response code kept in BaseResponse. Each value is copied only when
 * its key exists and is not JSON null, so absent or null keys leave the matching field null.
 */
package cn.solvitia.gll.bean;

import cn.solvitia.gll.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;
	private String ordersn;
	private String subject;
	private String payAmount;

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	/**
	 * Throws JSONException when the text is not a JSON object, before any field is set.
	 */
	public static OrderInfo parseOrderInfo(String json) throws JSONException {
		JSONObject job = new JSONObject(json);
		
		OrderInfo orderInfo = new OrderInfo();
		
		if (job.has("ordersn") && !job.isNull("ordersn")) {
			orderInfo.setOrdersn(job.getString("ordersn"));
		}
		
		if (job.has("subject") && !job.isNull("subject")) {
			orderInfo.setSubject(job.getString("subject"));
		}
		
		if (job.has("payAmount") && !job.isNull("payAmount")) {
			orderInfo.setPayAmount(job.getString("payAmount"));
		}
		// _rc is stored through the setter inherited from BaseResponse.
		if (job.has("_rc") && !job.isNull("_rc")) {
			orderInfo.setRc(job.getString("_rc"));
		}
		return orderInfo;
	}
}
