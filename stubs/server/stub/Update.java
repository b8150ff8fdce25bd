// Stand-in for the app's update server (update.example, beside the client manager on port
// 22002), which can't be had here. /update/version answers the version code that the data file
// stubs/update/version.txt holds; /update/billing.apk sends the package file
// stubs/update/billing.apk (a placeholder). Both files are read on each request.
package stub;

import stub.Stubs.Act;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

final class Update {
	private Update() {}

	private static final Path DIR = Paths.get("stubs/update");

	static final Map<String, Act> ROUTES = Map.of(
			"/version", p -> new String(Files.readAllBytes(DIR.resolve("version.txt")), StandardCharsets.UTF_8).trim(),
			"/billing.apk", p -> Files.readAllBytes(DIR.resolve("billing.apk")));
}
