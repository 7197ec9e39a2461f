/*
 * Implements IMetier as the Spring bean named metier and passes each query straight to the
 * injected dao. Only getStatsForEleve adds logic: it checks that the pupil exists before wrapping
 * its grades in a StatsForEleve. Subject lists and lookups of a pupil or a class by id are marked
 * cacheable under matieres, eleves and classes, so with caching enabled a repeated call with the
 * same argument can skip the dao.
 */
package ecole.metier;

import ecole.dao.IDao;
import ecole.entities.Classe;
import ecole.entities.Eleve;
import ecole.entities.Matiere;
import ecole.entities.Note;
import ecole.exceptions.EcoleException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@Component(value = "metier")
public class Metier implements IMetier {

	/**
	 * Injection de l'implémentation de {@linkplain IDao} grâce à la qualifier
	 * "dao".
	 */
	@Autowired
	@Qualifier(value = "dao")
	private IDao dao = null;

	@Override
	public StatsForEleve getStatsForEleve(Long idEleve) {
		// récuperer l'élève pour l'id ou lancer EcoleException si l'élève n'existe pas
		Eleve eleve = this.dao.getEleveById(idEleve);
		// An unknown id raises EcoleException with code 200 instead of returning empty stats, so a
		// pupil with no grades can still be told apart from a missing one.
		if (eleve == null)
			throw new EcoleException(200, String.format("L'élève n° [%s] n'existe pas", idEleve));
		// récupérer les notes pour cet élève
		List<Note> notes = this.dao.getNotesForEleve(idEleve);
		// calculer/remplir
		StatsForEleve stats = new StatsForEleve();
		// Only the grades are set here.
		stats.setNotes(notes);
		// renvoyer
		return stats;
	}

	@Override
	public List<Classe> getClasses() {
		return this.dao.getClasses();
	}

	@Override
	public List<Eleve> getElevesForClasse(Long idClasse) {
		return this.dao.getElevesForClasse(idClasse);
	}

	@Override
	@Cacheable("matieres")
	public List<Matiere> getMatieres() {
		return this.dao.getMatieres();
	}

	@Override
	public List<Note> getNotesForEleve(Long idEleve) {
		return this.dao.getNotesForEleve(idEleve);
	}

	@Override
	@Cacheable("eleves")
	public Eleve getEleveById(Long idEleve) {
		return this.dao.getEleveById(idEleve);
	}

	@Override
	@Cacheable("classes")
	public Classe getClasseById(Long idClasse) {
		return this.dao.getClasseById(idClasse);
	}

	@Override
	public List<Note> getNotesForClasseAndMatiere(Long idClasse, Long idMatiere) {
		return this.dao.getNotesForClasseAndMatiere(idClasse, idMatiere);
	}
}
