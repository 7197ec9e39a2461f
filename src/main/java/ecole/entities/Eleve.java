/*
 * Holds one pupil row, set once by the constructor; idClasse holds the id of the pupil's class and
 * only toString exposes it, for example Eleve[4, 0, David, Moreau, idClasse=2].
 */
package ecole.entities;

/**
 * Un élève et la classe à laquelle il appartient.
 */
public class Eleve {

	private Long id;
	private Long version;
	private String prenom;
	private String nom;
	private Long idClasse;

	public Eleve(Long id, Long version, String prenom, String nom, Long idClasse) {
		this.id = id;
		this.version = version;
		this.prenom = prenom;
		this.nom = nom;
		this.idClasse = idClasse;
	}

	public Long getId() {
		return id;
	}

	public String getPrenom() {
		return prenom;
	}

	public String getNom() {
		return nom;
	}

	@Override
	public String toString() {
		return String.format("Eleve[%s, %s, %s, %s, idClasse=%s]", id, version, prenom, nom, idClasse);
	}
}
