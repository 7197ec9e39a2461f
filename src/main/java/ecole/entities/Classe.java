/*
 * Holds one class row, set once by the constructor; toString prints all three fields, for example
 * Classe[1, 0, CM2 A].
 */
package ecole.entities;

/**
 * Une classe de l'école.
 */
public class Classe {

	private Long id;
	private Long version;
	private String nom;

	public Classe(Long id, Long version, String nom) {
		this.id = id;
		this.version = version;
		this.nom = nom;
	}

	public Long getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	@Override
	public String toString() {
		return String.format("Classe[%s, %s, %s]", id, version, nom);
	}
}
