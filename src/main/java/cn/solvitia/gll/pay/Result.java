package cn.solvitia.gll.pay;

/**
 * Reads the payment SDK's result string, resultStatus={..};memo={..};result={..}. getResult() is
 * the text shown for it; a string in another form (a screen's own "购买成功") is shown as it is.
 */
public class Result {

    private final String text;
    private String resultStatus;
    private String memo;

    public Result(String text) {
        this.text = text;
        if (text != null) {
            resultStatus = getValue(text, "resultStatus");
            memo = getValue(text, "memo");
        }
    }

    public String getResult() {
        if (resultStatus == null) {
            return text;
        }
        if ("9000".equals(resultStatus)) {// 支付成功
            return "购买成功";
        }
        if ("6001".equals(resultStatus)) {// 用户中途取消
            return "购买已取消";
        }
        return memo == null || memo.length() == 0 ? "购买失败" : memo;
    }

    /**
     * The text between key={ and the next }, or null when the key is not there.
     */
    private static String getValue(String text, String key) {
        int start = text.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = text.indexOf('}', start);
        return end < 0 ? null : text.substring(start, end);
    }
}
