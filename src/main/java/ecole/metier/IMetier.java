/*
 * Declares the read operations on classes, subjects, pupils and grades, each addressed by Long
 * ids, plus a per-pupil statistics query.
 */
package ecole.metier;

import ecole.entities.Classe;
import ecole.entities.Eleve;
import ecole.entities.Matiere;
import ecole.entities.Note;

import java.util.List;

public interface IMetier {

	List<Classe> getClasses();

	List<Matiere> getMatieres();

	List<Eleve> getElevesForClasse(Long idClasse);

	List<Note> getNotesForEleve(Long idEleve);

	Eleve getEleveById(Long idEleve);

	Classe getClasseById(Long idClasse);

	List<Note> getNotesForClasseAndMatiere(Long idClasse, Long idMatiere);

	/**
	 * Returns statistics built from one pupil's grades.
	 */
	StatsForEleve getStatsForEleve(Long idEleve);

}
