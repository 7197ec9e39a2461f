/*
 * Runs the console program end to end: commands go in through a replaced System.in, the output is
 * captured from System.out, and the printed entities and error messages are checked. Every script
 * ends with "*", which stops the loop so that Boot.main returns. The last test sets jdbc.url to an
 * unreachable address and checks that errors are reported while the loop continues.
 */
package ecole.console;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Les commandes de la console, lancées par Boot sur la base d'exemple (prepare-db.sh).
 */
class BootTest {

	/**
	 * Header that is counted in the output to tell how many commands failed.
	 */
	private static final String ERREURS = "Les erreurs suivantes se sont produites";

	/** Lance Boot avec ces lignes sur l'entrée standard et renvoie ce qu'il a affiché. */
	private static String lancer(String entree) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		// The streams are restored in finally, so later tests keep writing to the real console
		// even if Boot.main throws.
		try {
			System.setIn(new ByteArrayInputStream(entree.getBytes(UTF_8)));
			// Autoflush and UTF-8 keep accented output such as Mathématiques intact in the byte
			// buffer.
			System.setOut(new PrintStream(sortie, true, UTF_8));
			Boot.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return sortie.toString(UTF_8);
	}

	@Test
	void listeLesClasses() {
		String sortie = lancer("1\n*\n");
		assertTrue(sortie.contains("Classe[1, 0, CM2 A]"), sortie);
		assertTrue(sortie.contains("Classe[3, 0, CE2]"), sortie);
	}

	@Test
	void listeLesMatieresAvecLeursCoefficients() {
		String sortie = lancer("2\n*\n");
		assertTrue(sortie.contains("Matiere[1, 0, Mathématiques, coefficient=4]"), sortie);
		assertTrue(sortie.contains("Matiere[3, 0, Histoire, coefficient=1]"), sortie);
	}

	@Test
	void listeLesElevesDUneClasseParSonId() {
		String sortie = lancer("3 2\n3 99\n3\n3 x\n*\n");
		assertTrue(sortie.contains("Eleve[4, 0, David, Moreau, idClasse=2]"), sortie);
		assertFalse(sortie.contains("Alice"), sortie);
		assertTrue(sortie.contains("La classe de n° [99] n'existe pas"), sortie);
		// Split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// equals the number of matches, even when the output ends with the syntax line.
		assertEquals(2, sortie.split("Syntaxe : \\[getElevesForClasse\\] idClasse", -1).length - 1, sortie);
		assertTrue(sortie.contains("L'argument [idClasse] doit être entier"), sortie);
	}

	@Test
	void listeLesElevesDUneClasseParSonNom() {
		// Extra spaces and lower case are accepted here, since this command still finds class CM2
		// A.
		String sortie = lancer("4   cm2   A \n4 cm3\n*\n");
		assertTrue(sortie.contains("Eleve[3, 0, Chloé, Petit, idClasse=1]"), sortie);
		assertTrue(sortie.contains("La classe [cm3] n'existe pas"), sortie);
	}

	@Test
	void afficheLesNotesEtLaMoyennePonderee() {
		String sortie = lancer("5 1\n5 999\n5 x\n*\n");
		assertTrue(sortie.contains("Note[3, 0, 10.0, idMatiere=3, idEleve=1, Matiere[3, 0, Histoire, coefficient=1]]"), sortie);
		// (12 x 4 + 15 x 3 + 10 x 1) / (4 + 3 + 1)
		assertTrue(sortie.contains("Moyenne pondérée : 12.875"), sortie);
		assertTrue(sortie.contains("L'élève n° [999] n'existe pas"), sortie);
		assertTrue(sortie.contains("L'argument [idEleve] doit être entier"), sortie);
	}

	@Test
	void laBoucleRepondEtSArreteSurEtoile() {
		String sortie = lancer("\nx 1\n*\n");
		assertTrue(sortie.contains("Tapez une commande ..."), sortie);
		assertTrue(sortie.contains("Commande [x] non reconnue..."), sortie);
		assertFalse(sortie.contains(ERREURS), sortie);
	}

	@Test
	void uneBaseInjoignableEstSignaleeEtLaBoucleContinue() {
		System.setProperty("jdbc.url", "jdbc:postgresql://localhost:1/ecole");
		try {
			String sortie = lancer("1\n2\n*\n");
			assertEquals(2, sortie.split(ERREURS, -1).length - 1, sortie);
			// The output ends with the last menu line, which shows the loop kept prompting after
			// both failures.
			assertTrue(sortie.endsWith("5 : (getNotesForEleve) idEleve\n\n"), sortie);
		} finally {
			System.clearProperty("jdbc.url");
		}
	}
}
