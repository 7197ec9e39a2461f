package ecole.swing;

import ecole.config.AppConfig;
import ecole.entities.Classe;
import ecole.entities.Eleve;
import ecole.metier.IMetier;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class JEcole extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Programme d'application Swing. Les classes {@linkplain JEcole} et
	 * {@linkplain IMetier} n'instancient pas directement les objets
	 * d'implémentation, mais passent par Spring.
	 */
	public static void main(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			UnsupportedLookAndFeelException {
		// format de présentation
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// lancer l'application
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Spring starts on the event thread, so the window appears only after the
					// context is ready. Any startup failure is only printed, and no window opens.
					AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(AppConfig.class);
					IMetier metier = ctx.getBean("metier", IMetier.class);
					JEcole frame = new JEcole(metier);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private JPanel contentPane;

	/** Classes mémorisées pour rappel */
	private List<Classe> classes;
	/** Elèves mémorisés pour rappel */
	private List<Eleve> eleves;
	/** Métier d'implémentation [Metier] */
	private IMetier metier;

	/**
	 * Construction de l'interface Swing
	 */
	public JEcole(IMetier metier) {
		this.metier = metier;
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 399);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component is placed by its own setBounds and does not move
		// when the window is resized.
		contentPane.setLayout(null);

		// Titre
		JLabel lblGestionDeNotes = new JLabel("Gestion de notes");
		lblGestionDeNotes.setFont(new Font("Tahoma", Font.PLAIN, 20));
		lblGestionDeNotes.setBounds(139, 22, 156, 21);
		contentPane.add(lblGestionDeNotes);

		// labels
		JLabel lblClasse = new JLabel("Classe");
		lblClasse.setBounds(36, 79, 46, 14);
		contentPane.add(lblClasse);
		JLabel lblEleve = new JLabel("Elève");
		lblEleve.setBounds(36, 116, 46, 14);
		contentPane.add(lblEleve);

		// combos
		JComboBox<String> comboBoxEleves = new JComboBox<String>();
		comboBoxEleves.setBounds(92, 113, 142, 20);
		contentPane.add(comboBoxEleves);
		JComboBox<String> comboBoxClasses = new JComboBox<String>();
		comboBoxClasses.setBounds(92, 76, 142, 20);
		contentPane.add(comboBoxClasses);

		// texte d'informations
		JTextPane textPaneStatus = new JTextPane();
		textPaneStatus.setBounds(36, 209, 360, 109);
		contentPane.add(textPaneStatus);

		// zone de réultat (moyenne)
		JLabel lblUneMoyenne = new JLabel("une moyenne");
		lblUneMoyenne.setForeground(Color.BLUE);
		lblUneMoyenne.setBounds(184, 170, 111, 14);
		contentPane.add(lblUneMoyenne);

		// bouton de calcul
		JButton btnCalculer = new JButton("Calculer");
		btnCalculer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCalculer(comboBoxEleves, textPaneStatus, lblUneMoyenne);
			}
		});
		btnCalculer.setBounds(254, 112, 103, 23);
		contentPane.add(btnCalculer);

		// libellé de la moyenne
		JLabel lblMoyenne = new JLabel("Moyenne");
		lblMoyenne.setBounds(36, 170, 111, 14);
		contentPane.add(lblMoyenne);

		// bouton de sélection
		JButton btnSelectionner = new JButton("Sélectionner");
		btnSelectionner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadEleves(comboBoxClasses, comboBoxEleves, textPaneStatus);
			}
		});

		// sélection de la classe
		btnSelectionner.setBounds(254, 75, 103, 23);
		contentPane.add(btnSelectionner);

		// initialisations
		init(comboBoxClasses, textPaneStatus, lblUneMoyenne);
	}

	/**
	 * Chargement des classes à partir du {@linkplain IMetier}. En cas d'erreur, on
	 * met à jour le statut dans la zone de texte.
	 */
	protected void init(JComboBox<String> comboBoxClasses, JTextPane textPaneStatus, JLabel lblUneMoyenne) {
		try {
			// On failure, classes stays null and the class combo stays empty. Sélectionner then
			// fails inside its try and reports to the status pane.
			classes = metier.getClasses();
		} catch (Exception ex) {
			textPaneStatus.setText(ex.getMessage());
			return;
		}
		DefaultComboBoxModel<String> comboBoxClassesModel = new DefaultComboBoxModel<String>();
		// Entries are added in list order, so a combo index equals a position in classes.
		// loadEleves relies on this.
		for (Classe classe : classes) {
			comboBoxClassesModel.addElement(classe.getNom());
		}
		comboBoxClasses.setModel(comboBoxClassesModel);
		// The placeholder text is cleared only when loading succeeds.
		lblUneMoyenne.setText("");
	}

	/**
	 * Chargement des élèves correspondant à la classe. En cas d'erreur, on met à
	 * jour le statut dans la zone de texte.
	 */
	protected void loadEleves(JComboBox<String> comboBoxClasses, JComboBox<String> comboBoxEleves,
			JTextPane textPaneStatus) {
		try {
			// No selection gives index -1, which makes get throw. The catch below reports this
			// instead of letting it escape.
			int position = comboBoxClasses.getSelectedIndex();
			long idClasse = classes.get(position).getId();
			// If this call throws, the previous list and combo are both kept, so their indices
			// stay aligned.
			eleves = metier.getElevesForClasse(idClasse);
			DefaultComboBoxModel<String> comboBoxElevesModel = new DefaultComboBoxModel<String>();
			for (Eleve eleve : eleves) {
				comboBoxElevesModel.addElement(String.format("%s %s", eleve.getPrenom(), eleve.getNom()));
			}
			comboBoxEleves.setModel(comboBoxElevesModel);
		} catch (Exception ex) {
			textPaneStatus.setText(ex.getMessage());
		}
	}

	/**
	 * Récupère la moyenne calculée par le {@linkplain IMetier} pour l'élève. En cas
	 * d'erreur, l'exception est attrapée et la zone de texte est mise à jour avec
	 * le statut de l'opération.
	 */
	protected void doCalculer(JComboBox<String> comboBoxEleves, JTextPane textPaneStatus, JLabel lblUneMoyenne) {
		// aucun élève chargé ou sélectionné
		int position = comboBoxEleves.getSelectedIndex();
		// Stops silently before any class is loaded or when no pupil is selected. The index
		// matches eleves because loadEleves fills the combo in list order.
		if (eleves == null || position < 0) {
			return;
		}
		Eleve eleve = eleves.get(position);
		double moyenne = 0d;
		try {
			// Errors, including code 200 for a missing pupil, go to the status pane and leave the
			// previous average shown.
			moyenne = metier.getStatsForEleve(eleve.getId()).getMoyennePonderee();
		} catch (Exception e) {
			textPaneStatus.setText(e.getMessage());
			return;
		}
		// The raw double is printed, for example 12.5 or 13.333333333333334.
		lblUneMoyenne.setText(String.valueOf(moyenne));
	}
}
