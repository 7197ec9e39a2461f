/*
 * Holds one subject row; the coefficient is the weight StatsForEleve gives each note of the
 * subject, so with coefficients 4, 3 and 1 the first subject counts four times as much as the
 * last.
 */
package ecole.entities;

/**
 * Une matière et son coefficient dans la moyenne pondérée.
 */
public class Matiere {

	private Long id;
	private Long version;
	private String nom;
	private int coefficient;

	public Matiere(Long id, Long version, String nom, int coefficient) {
		this.id = id;
		this.version = version;
		this.nom = nom;
		this.coefficient = coefficient;
	}

	public int getCoefficient() {
		return coefficient;
	}

	@Override
	public String toString() {
		return String.format("Matiere[%s, %s, %s, coefficient=%s]", id, version, nom, coefficient);
	}
}
