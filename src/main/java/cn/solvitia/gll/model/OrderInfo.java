package cn.solvitia.gll.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 订单模型
 */
public class OrderInfo extends BaseResponse {
	private String orderSn;
	private String subject;
	private String payAmount;
	
	/**
	 * Parses one order object; any key that is missing or JSON null leaves its field null.
	 * Malformed JSON throws JSONException.
	 */
	public static OrderInfo parseOrder(String order) throws JSONException{
		JSONObject jsonObject = new JSONObject(order);
		OrderInfo orderInfo = new OrderInfo();
		// The key is lowercase ordersn while payAmount is camel case; both must match the server
		// spelling.
		if (jsonObject.has("ordersn") && !jsonObject.isNull("ordersn")) {
			orderInfo.setOrderSn(jsonObject.getString("ordersn"));
		}
		if (jsonObject.has("subject") && !jsonObject.isNull("subject")) {
			orderInfo.setSubject(jsonObject.getString("subject"));
		}
		if (jsonObject.has("payAmount") && !jsonObject.isNull("payAmount")) {
			orderInfo.setPayAmount(jsonObject.getString("payAmount"));
		}
		// Of the base response fields, only _rc is copied.
		if (jsonObject.has("_rc") && !jsonObject.isNull("_rc")) {
			orderInfo.setRc(jsonObject.getString("_rc"));
		}
		return orderInfo;
	}

	/**
	 * @return the orderSn
	 */
	public String getOrderSn() {
		return orderSn;
	}

	/**
	 * @return the payAmount
	 */
	public String getPayAmount() {
		return payAmount;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param orderSn the orderSn to set
	 */
	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	/**
	 * @param payAmount the payAmount to set
	 */
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
}
