package ecole.metier;

import ecole.entities.Note;

import java.util.List;

/**
 * Les notes d'un élève et leur moyenne pondérée par les coefficients des matières.
 */
public class StatsForEleve {

	private List<Note> notes;

	public void setNotes(List<Note> notes) {
		this.notes = notes;
	}

	/**
	 * Somme des notes multipliées par le coefficient de leur matière, divisée par la somme des
	 * coefficients.
	 */
	public double getMoyennePonderee() {
		double somme = 0d;
		int coefficients = 0;
		for (Note note : notes) {
			somme += note.getNote() * note.getMatiere().getCoefficient();
			coefficients += note.getMatiere().getCoefficient();
		}
		return somme / coefficients;
	}

	@Override
	public String toString() {
		return String.format("Notes : %s%nMoyenne pondérée : %s", notes, getMoyennePonderee());
	}
}
