/*
 * Starts the program: builds a Spring context from AppConfig, fetches the "metier" bean and runs a
 * Console over it. Any exception from startup or from the loop is printed as its chain of
 * messages, and the context is then closed.
 */
package ecole.console;

import ecole.config.AppConfig;
import ecole.metier.IMetier;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class Boot {
	private static IMetier metier = null;
	
	public static void main(String[] args) {
		AnnotationConfigApplicationContext ctx = null;
		try {
			ctx = new AnnotationConfigApplicationContext(AppConfig.class);
			metier = ctx.getBean("metier",IMetier.class);
			new Console(metier).run();
		} catch (Exception e) {
			Boot.afficheErreur(e);
			return;
		} finally {
			if (ctx != null) {ctx.close();}
		}
	}

	private static void afficheErreur(Throwable th) {
		System.out.println("Les erreurs suivantes se sont produites -------------------");
		for (String erreur : getErreursForThrowable(th)) {System.out.println(erreur);}
	}

	private static List<String> getErreursForThrowable(Throwable th) {
		List<String> erreurs = new ArrayList<String>();
		// Walks the cause chain from th outward and keeps each non-blank trimmed message; e.g. a
		// wrapper "Erreur" around a cause whose message is null yields just [Erreur].
		for (Throwable cause = th; cause != null;) {
			String message = cause.getMessage();
			if (message != null) {
				message = message.trim();
				if (message.length()!=0) {
					erreurs.add(message);
				}
			}
			cause = cause.getCause();
		}
		return erreurs;
	}
}
