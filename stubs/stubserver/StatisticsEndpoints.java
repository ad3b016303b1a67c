package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage statistics endpoint, written for this project: keeps every event the app
 * posts (its parameters and the session cookie it came with) where a test can read it.
 */
public final class StatisticsEndpoints {

	/** One received event. */
	public static final class Event {
		public final Map<String, String> params;
		/** The Cookie header, null for a request sent without a session. */
		public final String cookie;

		Event(Map<String, String> params, String cookie) {
			this.params = params;
			this.cookie = cookie;
		}
	}

	/** Every event received, in order. */
	public static final List<Event> received = Collections.synchronizedList(new ArrayList<Event>());

	private StatisticsEndpoints() {
	}

	static void register(StandInServer s) {
		s.route("mc.m.library.example/apis/other/statistics.jspx", request -> {
			received.add(new Event(new LinkedHashMap<String, String>(request.params),
					request.exchange.getRequestHeaders().getFirst("Cookie")));
			request.json("{\"result\":1}");
		});
	}
}
