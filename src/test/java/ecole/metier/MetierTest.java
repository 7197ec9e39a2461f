/*
 * Starts one Spring context for the whole class, fetches the bean named metier and checks its read
 * methods against the sample data. Lookups of unknown ids give null, repeated lookups give back
 * the same cached object, and a pupil's notes come with their subject filled in. The context is
 * shared, so the cache state carries over from one test to the next.
 */
package ecole.metier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ecole.config.AppConfig;
import ecole.entities.Note;
import ecole.exceptions.EcoleException;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Le bean "metier" du contexte AppConfig, sur la base d'exemple (prepare-db.sh).
 */
class MetierTest {

	private static AnnotationConfigApplicationContext ctx;
	private static IMetier metier;

	@BeforeAll
	static void demarrer() {
		ctx = new AnnotationConfigApplicationContext(AppConfig.class);
		metier = ctx.getBean("metier", IMetier.class);
	}

	@AfterAll
	static void arreter() {
		ctx.close();
	}

	@Test
	void lesLecturesParIdRendentUnObjetOuNull() {
		assertEquals("CM2 A", metier.getClasseById(1L).getNom());
		assertNull(metier.getClasseById(99L));
		assertNull(metier.getEleveById(999L));
	}

	@Test
	void lesLecturesParIdSontMisesEnCacheParMethode() {
		// assertSame holds only because the second call is answered from the cache instead of
		// building a new Eleve.
		assertSame(metier.getEleveById(1L), metier.getEleveById(1L));
		assertEquals("CM2 A", metier.getClasseById(1L).getNom());
	}

	@Test
	void lesDeuxLecturesDUnEleveDonnentLeMemePrenom() {
		assertEquals("Bruno", metier.getEleveById(2L).getPrenom());
		assertEquals("Durand", metier.getEleveById(2L).getNom());
		assertEquals("Bruno", metier.getElevesForClasse(1L).get(1).getPrenom());
	}

	@Test
	void getNotesForClasseAndMatiereNeGardeQueLaClasse() {
		// Sorting makes the check independent of the order in which the notes come back.
		List<Double> notes = metier.getNotesForClasseAndMatiere(1L, 1L).stream().map(Note::getNote).sorted().toList();
		assertEquals(List.of(8.0, 12.0, 17.0), notes);
	}

	@Test
	void getNotesForEleveDonneLesMatieres() {
		List<Note> notes = metier.getNotesForEleve(3L);
		assertEquals(2, notes.size());
		notes.forEach(note -> assertNotNull(note.getMatiere()));
		// An unknown pupil raises EcoleException with code 135 instead of giving an empty list.
		assertEquals(135, assertThrows(EcoleException.class, () -> metier.getNotesForEleve(999L)).getCode());
	}
}
