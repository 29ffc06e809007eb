package android.os;

/** Stand-in for the catalogue tool only (plain JVM): the one value EngineSettings reads when it loads. */
public class Build {
	public static class VERSION {
		public static final String SDK = "35";
	}
}
