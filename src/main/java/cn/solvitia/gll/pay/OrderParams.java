/*
 * Builds the unsigned order string for a mobile secure-pay request and the matching sign_type
 * pair. Each field is written as key="value", and the fields are joined with '&'.
 */
package cn.solvitia.gll.pay;

public class OrderParams {

    public static String signType() {
        return "sign_type=\"RSA\"";
    }

    public static String buildOrderParams(int storyIndex, cn.solvitia.gll.bean.OrderInfo orderInfo) {
    	String subject = null;
    	String body = null;

    	// Only story index 0 or 1 is accepted, and each picks a fixed body text while the subject
    	// always comes from orderInfo. Any other index returns null before the order string is
    	// built.
    	switch (storyIndex) {// 仅支持 0、1 两种商品，其他返回 null
    	case 0:
    		subject = orderInfo.getSubject();
    		body = "每天新故事，快乐收听";
    		break;
    	case 1:
    		subject = orderInfo.getSubject();
    		body = "每天不足2毛，孩子养成好习惯";
    		break;
    	default:
    		return null;
    	}
    	// Values go in exactly as given, so total_fee carries whatever getPayAmount returns.
    	return new StringBuilder()
				.append("partner=\"")
				.append("YOUR_PARTNER_ID")
				.append("\"&out_trade_no=\"")
				.append(orderInfo.getOrdersn())// 订单号
				.append("\"&subject=\"")// 商品名称
				.append(subject)
				.append("\"&body=\"")// 商品简介
				.append(body)
				.append("\"&total_fee=\"")// 商品价格
				.append(orderInfo.getPayAmount())
				.append("\"&notify_url=\"")
				// 支付结果回调地址
				.append("http://app.example/storyRoom/alipayNotify.do")
				.append("\"&service=\"mobile.securitypay.pay")
				.append("\"&_input_charset=\"UTF-8")
				.append("\"&payment_type=\"1")
				.append("\"&seller_id=\"")
				// 收款支付宝帐号
				.append("seller@shop.example").append("\"").toString();
    }
}
