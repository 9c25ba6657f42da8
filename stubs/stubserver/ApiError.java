// Part of the stand-in for the app's server: a refusal, sent as respcd + resperr.
package stubserver;

public class ApiError extends Exception {

	public final String respcd;

	public ApiError(String respcd, String resperr) {
		super(resperr);
		this.respcd = respcd;
	}

	/** The login-expired answer the app turns into a trip to the login screen. */
	public static ApiError notLoggedIn() {
		return new ApiError("2002", "请先登录");
	}
}
