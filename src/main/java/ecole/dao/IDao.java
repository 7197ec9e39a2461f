/*
 * Read-only data access contract for classes, subjects, pupils and marks; in Dao, the lookups by
 * id return null for a missing row, and the list methods return possibly empty lists.
 */
package ecole.dao;

import ecole.entities.Classe;
import ecole.entities.Eleve;
import ecole.entities.Matiere;
import ecole.entities.Note;

import java.util.List;

public interface IDao {
	
	public List<Classe> getClasses();
	
	public List<Matiere> getMatieres();
	
	public List<Eleve> getElevesForClasse(Long idClasse);

	public List<Note> getNotesForEleve(Long idEleve);

	public Eleve getEleveById(Long idEleve);

	public Classe getClasseById(Long idClasse);

	public List<Note> getNotesForClasseAndMatiere(Long idClasse, Long idMatiere);
		
}
