package stubserver;

import static stubserver.StandInServer.result;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the library's account interfaces, written for this project: login against the
 * readers in data/login/users.json, dynamic passwords (verify codes) sent to a reader's e-mail
 * address or phone, and the binding of an e-mail address to an account.
 */
public class LoginEndpoints {

	/** The last verify code sent to each e-mail address or phone; it then logs in as the password. */
	public static final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
	/** The e-mail addresses bound since the start, by account. */
	public static final Map<String, String> boundEmails = new ConcurrentHashMap<String, String>();

	private static final Random random = new Random();

	static void register(StandInServer s) {
		s.route("m.library.example/apis/user/login.jspx", LoginEndpoints::login);
		s.route("m.library.example/apis/user/sendVerifyCode.jspx", LoginEndpoints::sendVerifyCode);
		s.route("m.library.example/apis/user/bindEmail.jspx", LoginEndpoints::bindEmail);
	}

	/** account, password, schoolid: 1 with the reader, or -3 for a wrong unit, account or password. */
	private static void login(StandInServer.Request request) throws IOException {
		String account = request.param("account");
		String password = request.param("password");
		JsonObject user = find(account);
		boolean passwordOk = user != null && password != null
				&& (password.equals(user.get("password").getAsString()) || password.equals(sentCodes.get(account)));
		if (!passwordOk || !user.get("unitId").getAsString().equals(request.param("schoolid"))) {
			request.json(result(-3, "Wrong unit, account or password.").toString());
			return;
		}
		JsonObject reader = user.deepCopy();
		reader.remove("password");
		reader.remove("phone");
		String email = boundEmails.get(reader.get("account").getAsString());
		if (email != null) {
			reader.addProperty("email", email);
		}
		JsonObject answer = result(1, "Logged in.");
		answer.add("user", reader);
		request.json(answer.toString());
	}

	/** account (an e-mail address or phone): 1 when a code was sent to a reader's, else 0. */
	private static void sendVerifyCode(StandInServer.Request request) throws IOException {
		String account = request.param("account");
		JsonObject user = find(account);
		if (user == null || account.equals(user.get("account").getAsString())) {
			request.json(result(0, "No reader has this e-mail address or phone number.").toString());
			return;
		}
		// No message goes out here: the code is only kept in sentCodes, and login then takes it as
		// the password for that same e-mail address or phone.
		sentCodes.put(account, String.format("%06d", random.nextInt(1000000)));
		request.json(result(1, "The password has been sent to " + account + ".").toString());
	}

	/** account, email: 1 when the e-mail address is now the account's, else 0. */
	private static void bindEmail(StandInServer.Request request) throws IOException {
		String account = request.param("account");
		String email = request.param("email");
		JsonObject user = find(account);
		if (user == null || !account.equals(user.get("account").getAsString())) {
			request.json(result(0, "Log in first.").toString());
		} else if (email == null || !email.contains("@")) {
			request.json(result(0, "Not an e-mail address.").toString());
		} else {
			boundEmails.put(account, email);
			request.json(result(1, "The e-mail address is bound to your account.").toString());
		}
	}

	/** The reader whose account, e-mail address or phone is the given one, or null. */
	private static JsonObject find(String account) throws IOException {
		if (account == null || account.isEmpty()) {
			return null;
		}
		for (JsonObject user : StandInServer.records("login/users.json")) {
			if (account.equals(user.get("account").getAsString()) || account.equals(user.get("email").getAsString())
					|| account.equals(user.get("phone").getAsString())) {
				return user;
			}
		}
		return null;
	}
}
