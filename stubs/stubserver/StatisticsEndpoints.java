package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage statistics endpoint, written for this project: keeps the parameters of
 * every event the app posts where a test can read them.
 */
public final class StatisticsEndpoints {

	/** The parameters of each event received, in order. */
	public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private StatisticsEndpoints() {
	}

	static void register(StandInServer s) {
		s.route("mc.m.library.example/apis/other/statistics.jspx", request -> {
			received.add(new LinkedHashMap<String, String>(request.params));
			request.json("{\"result\":1}");
		});
	}
}
