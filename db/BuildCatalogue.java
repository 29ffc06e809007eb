import com.zenlenix.sig.engine.database.Encryptor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the catalogue database src/main/assets/SIG.jpg from db/catalogue.tsv, adding the
 * encrypted twin columns with the project's own Encryptor (DesCipher key, HexUtil).
 * In the data file "#Table" starts a table; its header cells are plain columns ("name:TEXT" for
 * text, else INTEGER), "@encN" (twins of the first N plain columns, named enc + Name) and
 * "twin=column". Rows hold the plain values in header order.
 * Rebuild (project root; jars from mvn -q dependency:get -Dartifact=org.xerial:sqlite-jdbc:3.46.1.3 and org.bouncycastle:bcprov-jdk18on:1.86):
 * M=~/.m2/repository; CP=$M/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:$M/org/xerial/sqlite-jdbc/3.46.1.3/sqlite-jdbc-3.46.1.3.jar:$M/org/bouncycastle/bcprov-jdk18on/1.86/bcprov-jdk18on-1.86.jar; S=src/main/java/com/zenlenix/sig/engine; javac -d /tmp/cat -cp $CP db/BuildCatalogue.java db/android/os/Build.java $S/database/{DesCipher,Encryptor,HexUtil}.java $S/settings/EngineSettings.java $S/notify/DebugLog.java && java -cp /tmp/cat:$CP BuildCatalogue db/catalogue.tsv src/main/assets/SIG.jpg
 */
public class BuildCatalogue {

	public static void main(String[] args) throws Exception {
		// As on Android, the PBE key and the DES cipher come from BouncyCastle.
		Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 1);
		Encryptor encryptor = new Encryptor();
		Files.deleteIfExists(Paths.get(args[1]));
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + args[1])) {
			db.setAutoCommit(false);
			List<String> plain = null, columns = null, sources = null;
			PreparedStatement insert = null;
			for (String line : Files.readAllLines(Paths.get(args[0]))) {
				String[] cells = line.split("\t", line.startsWith("#") ? 0 : -1);
				if (line.startsWith("#")) {
					plain = new ArrayList<String>();
					columns = new ArrayList<String>();
					sources = new ArrayList<String>();
					StringBuilder create = new StringBuilder();
					for (int i = 1; i < cells.length; i++) {
						String cell = cells[i];
						if (cell.startsWith("@enc")) {
							for (String p : plain.subList(0, Integer.parseInt(cell.substring(4)))) {
								column(create, columns, "enc" + Character.toUpperCase(p.charAt(0)) + p.substring(1), "TEXT");
								sources.add(p);
							}
						} else if (cell.contains("=")) {
							column(create, columns, cell.split("=")[0], "TEXT");
							sources.add(cell.split("=")[1]);
						} else {
							String[] nameType = cell.split(":");
							column(create, columns, nameType[0], nameType.length > 1 ? nameType[1] : "INTEGER");
							plain.add(nameType[0]);
							sources.add(null);
						}
					}
					String table = cells[0].substring(1);
					db.createStatement().execute("CREATE TABLE " + table + " (" + create + ")");
					insert = db.prepareStatement("INSERT INTO " + table + " (" + String.join(", ", columns)
							+ ") VALUES (" + "?, ".repeat(columns.size() - 1) + "?)");
				} else if (!line.isEmpty()) {
					for (int i = 0; i < columns.size(); i++) {
						String source = sources.get(i);
						String value = cells[plain.indexOf(source == null ? columns.get(i) : source)];
						insert.setString(i + 1, source == null ? value : encryptor.encryptString(value));
					}
					insert.executeUpdate();
				}
			}
			db.commit();
		}
	}

	private static void column(StringBuilder create, List<String> columns, String name, String type) {
		create.append(columns.isEmpty() ? "" : ", ").append(name).append(' ').append(type);
		columns.add(name);
	}
}
