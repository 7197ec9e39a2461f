/*
 * Reads commands line by line from standard input and prints results from an IMetier until the
 * user types "*". Each line is split on whitespace, and the first token picks one of five
 * handlers. Each handler checks its own arguments and prints a syntax message, without calling the
 * business layer, when they are wrong. A throwable raised by a handler is printed as its chain of
 * messages, and the loop goes on with the next command.
 */
package ecole.console;

import ecole.entities.Classe;
import ecole.entities.Eleve;
import ecole.entities.Matiere;
import ecole.exceptions.EcoleException;
import ecole.metier.IMetier;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Console {

	private IMetier metier = null;
	
	public Console() {
	}

	public Console(IMetier metier) {
		this.metier = metier;
	}
	
	public void run(){
		String commandes = "\nCommandes (* pour arrêter) :\n"
					+ "1 : (getClasses)\n"
					+ "2 : (getMatieres)\n"
					+ "3 : (getElevesForClasse) idClasse\n"
					+ "4 : (getElevesForClasse) nomClasse\n"
					+ "5 : (getNotesForEleve) idEleve\n";
		Scanner scanner = null;
		try  {
			scanner = new Scanner(System.in);
			try { 
				System.out.println(commandes);
				// The line is trimmed, so "  *  " also ends the loop; at end of input nextLine
				// throws NoSuchElementException, which leaves run through the finally and reaches
				// the caller.
				String commande = scanner.nextLine().trim();
				while (!commande.equals("*")) {
					if (commande.length()==0) {
						System.out.println("Tapez une commande ...");
					} else {
						// Splitting on runs of whitespace keeps "3   12" as two tokens, so the
						// handlers can test arguments.length exactly.
						String[] elements = commande.split("\\s+");
						if (elements.length != 0) {
							boolean choixValide = false;
							try {
									if (elements[0].equals("1")) {this.getClasses(elements);choixValide = true;}
									if (elements[0].equals("2")) {this.getMatieres(elements);choixValide = true;}
									if (elements[0].equals("3")) {this.getElevesForClasseFromId(elements);choixValide = true;}
									if (elements[0].equals("4")) {this.getElevesForClasseFromName(elements);choixValide = true;}
									if (elements[0].equals("5")) {this.getNotesForEleve(elements);choixValide = true;}
									if (!choixValide) {System.out.println(String.format("Commande [%s] non reconnue...",elements[0]));} 
							} catch (Throwable th) {
								this.afficheErreur(th);
							}
						}
					}
					System.out.println(commandes);
					commande = scanner.nextLine().trim();
				}
			} catch (EcoleException e) {
				this.afficheErreur(e);
			}
		} finally {
			if (scanner!=null) {scanner.close();}
		}
	}
	
	/**
	 * Handles "5 idEleve", which needs exactly one argument that Long.parseLong accepts; e.g. "5
	 * 7" prints the business layer's statistics for pupil 7, while "5 x" prints the syntax help.
	 */
	private void getNotesForEleve(String[] arguments) {
		if (arguments.length != 2) {
			System.out.println("Syntaxe : [getNotesForEleve] idEleve");
			return;
		}
		long idEleve = 0L;boolean valide = false;
		try {
			idEleve = Long.parseLong(arguments[1]);
			valide = true;
		} catch (NumberFormatException e) {
			valide = false;
		}
		if (!valide) {
			System.out.println("Syntaxe : [getNotesForEleve] idEleve");
			System.out.println("L'argument [idEleve] doit être entier");
			return;
		}
        System.out.println(metier.getStatsForEleve(idEleve));
	}

	private void getElevesForClasseFromId(String[] arguments) {
		if (arguments.length != 2) {
			System.out.println("Syntaxe : [getElevesForClasse] idClasse");
			return;
		}
		long idClasse = 0L;boolean valide = false;
		try {
			idClasse = Long.parseLong(arguments[1]);
			valide = true;
		} catch (NumberFormatException e) {
			valide = false;
		}
		if (!valide) {
			System.out.println("Syntaxe : [getElevesForClasse] idClasse");
			System.out.println("L'argument [idClasse] doit être entier");
			return;
		}
		this.getElevesForClasseFromId(idClasse);
	}

	/**
	 * Handles "4 nomClasse". The name may contain spaces, so every token after the command is
	 * rejoined with single spaces, lowercased and compared with each class name, trimmed and
	 * lowercased. E.g. "4 Terminale   S" matches "terminale s", and the first matching class's id
	 * is listed.
	 */
	private void getElevesForClasseFromName(String[] arguments) {
		if (arguments.length < 2) {
			System.out.println("Syntaxe : [getElevesForClasse] nomClasse");
			return;
		}
		StringBuilder nom = new StringBuilder(arguments[1]);
		for (int i=2;i<arguments.length;i++) {nom.append(" ").append(arguments[i]);}
		List<Classe> classes = metier.getClasses();
		Long idClasse = null;
		String nomClasse = nom.toString().trim().toLowerCase();
		for (Classe classe : classes) {
			if (classe.getNom().trim().toLowerCase().equals(nomClasse)) {
				idClasse = classe.getId();
				break;
			}
		}
		if (idClasse == null) {
			// The message echoes the normalized lowercase name, not the text as typed.
			System.out.println(String.format("La classe [%s] n'existe pas", nomClasse));
			return;
		}
		this.getElevesForClasseFromId(idClasse);
	}

	/**
	 * Shared by commands 3 and 4 once an id is known; each pupil is printed through its toString.
	 */
	private void getElevesForClasseFromId(Long idClasse) {
		for (Eleve eleve : metier.getElevesForClasse(idClasse)) {System.out.println(eleve);}
	}

	private void getMatieres(String[] arguments) {
		if (arguments.length != 1) {
			System.out.println("La commande n'accepte pas d'arguments");
			return;
		}
		for (Matiere matiere : metier.getMatieres()) {System.out.println(matiere);}
	}

	private void getClasses(String[] arguments) {
		if (arguments.length != 1) {
			System.out.println("La commande n'accepte pas d'arguments");
			return;
		}
		for (Classe classe : metier.getClasses()) {System.out.println(classe);}
	}

	/**
	 * Used by the outer catch of run; prints the messages carried by the exception itself instead
	 * of walking its causes.
	 */
	private void afficheErreur(EcoleException e) {
		System.out.println("Les erreurs suivantes se sont produites -------------------");
		for (String erreur : e.getErreurs()) {System.out.println(erreur);}
	}
	
	private void afficheErreur(Throwable th) {
		System.out.println("Les erreurs suivantes se sont produites -------------------");
		for (String erreur : this.getErreursForThrowable(th)) {System.out.println(erreur);}
	}

	private List<String> getErreursForThrowable(Throwable th) {
		List<String> erreurs = new ArrayList<String>();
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
