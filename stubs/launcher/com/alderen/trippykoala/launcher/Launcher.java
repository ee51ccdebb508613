// Stand-in for the phone: the launcher that starts the game and takes a player's commands.
package com.alderen.trippykoala.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the phone: starts the game under Robolectric (which runs only inside its JUnit
 * runner), then reads commands from standard input and prints what the screen shows.
 * Commands: wait S (in real time, as the audio plays) | tap X Y | back | press TEXT | screen |
 * pick FILE | pick none | log TAG | home | return | quit. After each, the activities that the game
 * started show as "opened:" lines.
 */
public class Launcher {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			Phone phone = new Phone();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.println("started; commands: wait S, tap X Y, back, press TEXT, screen, pick FILE|none, log TAG, home, return, quit");
			for (String line; (line = in.readLine()) != null;) {
				String[] word = line.trim().split("\\s+", 2);
				String arg = word.length > 1 ? word[1] : "";
				switch (word[0]) {
				case "wait":
					phone.waitInRealTime(Float.parseFloat(arg));
					break;
				case "tap":
					String[] xy = arg.split("\\s+");
					phone.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					break;
				case "back":
					phone.back();
					break;
				case "press":
					System.out.println(phone.press(arg) ? "pressed " + arg : "no button " + arg);
					break;
				case "screen":
					System.out.print(phone.screen());
					break;
				case "pick":
					boolean answered = arg.equals("none") ? phone.pickNone() : phone.pick(new File(arg));
					System.out.println(answered ? "picked " + arg : "no picker open");
					break;
				case "log":
					phone.log(arg).forEach(System.out::println);
					break;
				case "home":
					phone.home();
					break;
				case "return":
					phone.comeBack();
					break;
				case "quit":
					phone.quit();
					System.out.println("quit");
					return;
				case "":
					break;
				default:
					System.out.println("unknown command " + word[0]);
				}
				phone.opened().forEach(o -> System.out.println("opened: " + o));
				System.out.flush();
			}
		}
	}
}
