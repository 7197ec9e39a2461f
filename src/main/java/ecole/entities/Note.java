package ecole.entities;

/**
 * Une note d'un élève dans une matière. La matière elle-même n'est renseignée que par
 * {@linkplain #setMatiere(Matiere)}.
 */
public class Note {

	private Long id;
	private Long version;
	private double note;
	private Long idMatiere;
	private Long idEleve;
	private Matiere matiere;

	public Note(Long id, Long version, double note, Long idMatiere, Long idEleve) {
		this.id = id;
		this.version = version;
		this.note = note;
		this.idMatiere = idMatiere;
		this.idEleve = idEleve;
	}

	public double getNote() {
		return note;
	}

	public Matiere getMatiere() {
		return matiere;
	}

	public void setMatiere(Matiere matiere) {
		this.matiere = matiere;
	}

	@Override
	public String toString() {
		return String.format("Note[%s, %s, %s, idMatiere=%s, idEleve=%s, %s]", id, version, note, idMatiere, idEleve, matiere);
	}
}
