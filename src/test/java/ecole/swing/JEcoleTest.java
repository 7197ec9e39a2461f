/*
 * Builds the JEcole window from a fresh Spring context in each test. It finds the Swing components
 * by type and position in the content pane and drives them as a user would: picking a class,
 * clicking buttons and reading the labels. ouvrir must run before any helper, because all of them
 * read fenetre, and fermer disposes the window and closes the context after every test.
 */
package ecole.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ecole.config.AppConfig;
import ecole.metier.IMetier;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * La fenêtre construite comme dans JEcole.main, sur la base d'exemple (prepare-db.sh) ; il faut un
 * affichage (xvfb-run).
 */
class JEcoleTest {

	private AnnotationConfigApplicationContext ctx;
	private JEcole fenetre;

	private JEcole ouvrir() {
		ctx = new AnnotationConfigApplicationContext(AppConfig.class);
		fenetre = new JEcole(ctx.getBean("metier", IMetier.class));
		return fenetre;
	}

	@AfterEach
	void fermer() {
		fenetre.dispose();
		ctx.close();
	}

	/** Les composants de ce type, dans l'ordre où JEcole les ajoute. */
	private <T> List<T> composants(Class<T> type) {
		List<T> composants = new ArrayList<T>();
		for (Component composant : fenetre.getContentPane().getComponents()) {
			if (type.isInstance(composant)) {composants.add(type.cast(composant));}
		}
		return composants;
	}

	@SuppressWarnings("unchecked")
	private JComboBox<String> combo(int position) {
		// Index 1 is the class list and index 0 the pupil list, following the order in which
		// JEcole adds them.
		return composants(JComboBox.class).get(position);
	}

	private JButton bouton(String texte) {
		// get throws if no button has exactly this text.
		return composants(JButton.class).stream().filter(b -> b.getText().equals(texte)).findFirst().get();
	}

	private JLabel moyenne() {
		// The fourth label shows the weighted average; it stays empty until Calculer is clicked.
		return composants(JLabel.class).get(3);
	}

	private String statut() {
		return composants(JTextPane.class).get(0).getText();
	}

	@Test
	void laFenetreOuvreAvecLesClasses() {
		ouvrir();
		JComboBox<String> classes = combo(1);
		assertEquals(3, classes.getItemCount());
		assertEquals("CM2 A", classes.getItemAt(0));
		assertEquals("", moyenne().getText());
	}

	@Test
	void selectionnerRemplitLesElevesDeLaClasse() {
		ouvrir();
		combo(1).setSelectedIndex(1);
		bouton("Sélectionner").doClick();
		JComboBox<String> eleves = combo(0);
		assertEquals(2, eleves.getItemCount());
		assertEquals("David Moreau", eleves.getItemAt(0));
	}

	@Test
	void calculerAfficheLaMoyennePonderee() {
		ouvrir();
		// With the selection unchanged, the first class is used, and its first pupil gives 12.875,
		// the same average the console test checks.
		bouton("Sélectionner").doClick();
		combo(0).setSelectedIndex(0);
		bouton("Calculer").doClick();
		assertEquals("12.875", moyenne().getText());
	}

	@Test
	void uneBaseInjoignableEstSignaleeDansLeStatut() {
		System.setProperty("jdbc.url", "jdbc:postgresql://localhost:1/ecole");
		try {
			ouvrir();
		} finally {
			// The property can be cleared once the context is built, because the data source has
			// already read it.
			System.clearProperty("jdbc.url");
		}
		assertEquals(0, combo(1).getItemCount());
		assertTrue(statut().contains("localhost:1"), statut());
	}
}
