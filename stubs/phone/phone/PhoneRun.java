// Device stand-in: the start command. Runs the app on the stand-in phone for phone.seconds seconds, in the
// locale phone.locale (e.g. de_DE), playing phone.script: commands separated by ';', each "SECONDS COMMAND",
// where COMMAND is tap X Y | back | pause | resume | click ID | dialog positive|negative. Prints the app's log
// as it goes and its shared preferences at the end. Run by the phone profile (see README).
package phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
	@Test
	public void run() {
		Locale.setDefault(Locale.forLanguageTag(System.getProperty("phone.locale", "en_US").replace('_', '-')));
		long seconds = Long.parseLong(System.getProperty("phone.seconds", "10"));
		String script = System.getProperty("phone.script", "");
		Phone phone = new Phone();
		long start = System.currentTimeMillis();
		phone.start();
		for (String line : script.split(";")) {
			String[] word = line.trim().split("\\s+");
			if (word[0].isEmpty()) continue;
			long at = (long) (Double.parseDouble(word[0]) * 1000);
			phone.idle(Math.max(0, at - (System.currentTimeMillis() - start)));
			System.out.println("phone: " + line.trim());
			switch (word[1]) {
			case "tap": phone.tap(Float.parseFloat(word[2]), Float.parseFloat(word[3])); break;
			case "back": phone.back(); break;
			case "pause": phone.pause(); break;
			case "resume": phone.resume(); break;
			case "click": phone.click(word[2]); break;
			case "dialog": phone.dialog(word[2].equals("positive")); break;
			default: throw new IllegalArgumentException("unknown command: " + line);
			}
		}
		phone.idle(Math.max(0, seconds * 1000 - (System.currentTimeMillis() - start)));
		System.out.println("phone: shared preferences " + phone.preferences());
		phone.shutDown();
	}
}
