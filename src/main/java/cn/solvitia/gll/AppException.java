/*
 * Wraps failures as a typed exception carrying a category byte and an optional HTTP status code,
 * and maps each category to a localized toast; it also serves as a thread's uncaught-exception
 * handler. Callers build typed instances through the static factories, where network() sorts a raw
 * exception into network, HTTP or socket kinds. As a handler, uncaughtException builds a text
 * report from package, device and stack data, toasts it over the current activity on a new looper
 * thread, and otherwise hands the crash to the previous default handler.
 */
package cn.solvitia.gll;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;

/**
 * 应用程序异常类：用于捕获异常和提示错误信息
 */
public class AppException extends Exception implements
		Thread.UncaughtExceptionHandler {

	/** 网络异常 */
	public final static byte TYPE_NETWORK = 0x01;
	/** SOCKET异常 */
	public final static byte TYPE_SOCKET = 0x02;
	/** HTTP异常 */
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_HTTP_ERROR = 0x04;
	/** XML解析异常 */
	public final static byte TYPE_XML = 0x05;
	public final static byte TYPE_IO = 0x06;
	/** 运行时异常 */
	public final static byte TYPE_RUN = 0x07;

	/**
	 * Set only by the no-argument constructor; instances made by the factories leave it null, so
	 * they never delegate.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private byte type;
	/**
	 * Nonzero only when built by http(int); every other factory passes 0.
	 */
	private int code;

	private AppException() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public byte getType() {
		return type;
	}

	/**
	 * 提示友好的错误信息
	 * 
	 * @param context
	 */
	public void showToast(Context context) {
		// A type with no case, such as 0, shows nothing; the value 8 shows the same message as
		// TYPE_XML.
		switch (getType()) {
		case TYPE_NETWORK:
			Toast.makeText(context, R.string.network_not_connected,
					Toast.LENGTH_SHORT).show();
			break;
		case TYPE_SOCKET:
			Toast.makeText(context, R.string.socket_exception_error,
					Toast.LENGTH_SHORT).show();
			break;
		case TYPE_HTTP_CODE:
			// The status code fills the string's format argument, so http(404) shows a message
			// containing 404.
			Toast.makeText(
					context,
					context.getString(R.string.http_status_code_error,
							getCode()), Toast.LENGTH_SHORT).show();
			break;
		case TYPE_HTTP_ERROR:
			Toast.makeText(context, R.string.http_exception_error,
					Toast.LENGTH_SHORT).show();
			break;
		case TYPE_XML:
		case 8:
			Toast.makeText(context, R.string.xml_parser_failed,
					Toast.LENGTH_SHORT).show();
			break;
		case TYPE_IO:
			Toast.makeText(context, R.string.io_exception_error,
					Toast.LENGTH_SHORT).show();
			break;
		case TYPE_RUN:
			Toast.makeText(context, R.string.app_run_code_error,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 网络请求时出现异常
	 * 
	 * @param e
	 */
	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	/**
	 * 网络请求时出现状态码错误
	 * 
	 * @param code
	 */
	public static AppException http(int code) {
		// No cause is attached, so getCause() returns null for status-code errors.
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	/**
	 * Socket异常
	 * 
	 * @param e
	 */
	public static AppException socket(Exception e) {
		return new AppException(TYPE_SOCKET, 0, e);
	}

	public static AppException network(Exception e) {
		// ConnectException is a subclass of SocketException, so checking it first keeps refused
		// connections on the network message instead of the socket one; anything unmatched falls
		// through to http(e).
		if (e instanceof UnknownHostException || e instanceof ConnectException)
			return new AppException(TYPE_NETWORK, 0, e);
		else if (e instanceof HttpException)
			return http(e);
		else if (e instanceof SocketException)
			return socket(e);
		return http(e);
	}

	/**
	 * 构建异常报告信息
	 * 
	 * @param context
	 * @param throwable
	 */
	private String buildReport(Context context, Throwable throwable) {
		// The application context must be an AppContext, or this cast throws.
		PackageInfo pinfo = ((AppContext) context.getApplicationContext())
				.getPackageInfoOrDefault();
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("Version: " + pinfo.versionName + "("
				+ pinfo.versionCode + ")\n");
		exceptionStr.append("Android: " + android.os.Build.VERSION.RELEASE
				+ "(" + android.os.Build.MODEL + ")\n");
		exceptionStr.append("Exception: " + throwable.getMessage() + "\n");
		StackTraceElement[] elements = throwable.getStackTrace();
		// One line per frame of this throwable; frames of its cause are not added.
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

	/**
	 * 报告异常
	 * 
	 * @param throwable
	 */
	private boolean reportCrash(Throwable throwable) {
		if (throwable == null)
			return false;

		// With no current activity there is nowhere to show the toast, so false makes
		// uncaughtException pass the crash on.
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity == null)
			return false;

		final String report = buildReport(activity, throwable);
		// 在新线程中提示
		new ErrorToastThread(this, activity, report).start();

		return true;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A true result means the crash counts as handled and the default handler is skipped.
		if (!reportCrash(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
