/*
 * Reads classes, subjects, pupils and marks from a relational database through a pooled JDBC
 * DataSource injected by Spring. Each method takes a connection, opens a transaction, runs one
 * prepared query, maps the rows to entities, commits and restores autocommit. On an SQL failure it
 * wraps the error in a numbered EcoleException and rolls back, closes resources in finally, and
 * throwExceptionFrom rethrows the query error ahead of any close error. The lookups of pupils by
 * class and of marks by pupil first go through getClasseById or getEleveById, so an unknown id
 * raises an error instead of giving an empty list.
 */
package ecole.dao;

import ecole.entities.Classe;
import ecole.entities.Eleve;
import ecole.entities.Matiere;
import ecole.entities.Note;
import ecole.exceptions.EcoleException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Component("dao")
public class Dao implements IDao {

	@Autowired
	protected DataSource dataSource;
	
	@Override
	public List<Classe> getClasses() {
		// Codes in this method are 101 for a failure while querying and 103 for a failure closing
		// the connection; the other methods use the same scheme with 111/113, 121/123 and so on.
		Connection connexion = null;PreparedStatement ps = null;ResultSet rs = null;EcoleException e1 = null;EcoleException e2 = null;
		List<Classe> aListClasses = new ArrayList<Classe>();
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(false);
			ps = connexion.prepareStatement("SELECT ID, NOM FROM CLASSES");
			rs = ps.executeQuery();
			while (rs.next()) {
				// The second constructor argument is always 0L for the rows read in this class.
				aListClasses.add(new Classe(rs.getLong(1),0L,rs.getString(2)));
			}
			// Autocommit is switched back on before finally closes the connection, so the
			// connection does not go back to the pool in manual-commit mode.
			connexion.commit();connexion.setAutoCommit(true);
			return aListClasses;
		} catch (SQLException ex1) {e1 = doCatchException(101, connexion, ex1);
		} finally {e2 = doFinally(103, rs, ps, connexion);
		}
		throwExceptionFrom(e1, e2);
		// This line comes only after the catch has set e1, so throwExceptionFrom throws first; the
		// return just completes the method.
		return null;
	}

	@Override
	public List<Matiere> getMatieres() {
		Connection connexion = null;PreparedStatement ps = null;ResultSet rs = null;EcoleException e1 = null;EcoleException e2 = null;
		List<Matiere> aListMatieres = new ArrayList<Matiere>();
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(false);
			ps = connexion.prepareStatement("SELECT ID, NOM, COEFFICIENT FROM MATIERES");
			rs = ps.executeQuery();
			while (rs.next()) {
				aListMatieres.add(new Matiere(rs.getLong(1),0L,rs.getString(2),rs.getInt(3)));
			}
			connexion.commit();connexion.setAutoCommit(true);
			return aListMatieres;
		} catch (SQLException ex1) {e1 = doCatchException(111, connexion, ex1);
		} finally {e2 = doFinally(113, rs, ps, connexion);
		}
		throwExceptionFrom(e1, e2);
		return null;
	}

	@Override
	public List<Note> getNotesForClasseAndMatiere(Long idClasse, Long idMatiere) {
		Connection connexion = null;PreparedStatement ps = null;ResultSet rs = null;EcoleException e1 = null;EcoleException e2 = null;
		List<Note> aListNotes = new ArrayList<Note>();
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(false);
			// Joins NOTES to ELEVES so only the marks of pupils in the given class, for the given
			// subject, come back; the subject id is taken from the argument rather than from a
			// column.
			ps = connexion.prepareStatement("SELECT NOTES.ID, NOTES.NOTE, NOTES.ID_ELEVE FROM NOTES, ELEVES WHERE NOTES.ID_ELEVE=ELEVES.ID AND ELEVES.ID_CLASSE=? AND NOTES.ID_MATIERE=?");
			// A null id unboxes to a NullPointerException here, which is not a SQLException, so it
			// skips the rollback in catch; finally still closes the resources.
			ps.setLong(1, idClasse);ps.setLong(2, idMatiere);
			rs = ps.executeQuery();
			while (rs.next()) {
				aListNotes.add(new Note(rs.getLong(1),0L,rs.getDouble(2),idMatiere, rs.getLong(3)));
			}
			connexion.commit();connexion.setAutoCommit(true);
			return aListNotes;
		} catch (SQLException ex1) {e1 = doCatchException(121,connexion, ex1);
		} finally {e2 = doFinally(123, rs, ps, connexion);
		}
		throwExceptionFrom(e1, e2);
		return null;
	}

	@Override
	public List<Note> getNotesForEleve(Long idEleve) {
		// Existence check on its own connection: it throws 135 for an unknown pupil, so a known
		// pupil with no marks yields an empty list instead.
		Eleve elève = getEleveById(idEleve);
		if (elève == null) {throw new EcoleException(135,  String.format("L'élève de n° [%s] n'existe pas",idEleve));}
		Connection connexion = null;PreparedStatement ps = null;ResultSet rs = null;EcoleException e1 = null;EcoleException e2 = null;
		List<Note> aListNotes = new ArrayList<Note>();
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(false);
			ps = connexion.prepareStatement("SELECT NOTES.ID, NOTES.NOTE, NOTES.ID_MATIERE, MATIERES.NOM, MATIERES.COEFFICIENT FROM NOTES,MATIERES WHERE NOTES.ID_ELEVE=? AND NOTES.ID_MATIERE=MATIERES.ID");
			ps.setLong(1, idEleve);
			rs = ps.executeQuery();
			while (rs.next()) {
				long idMatiere = rs.getLong(3); 
				Note note = new Note(rs.getLong(1),0L,rs.getDouble(2),idMatiere, idEleve);
				// The join supplies the subject's name and coefficient, so each mark carries its
				// Matiere without a second query.
				note.setMatiere(new Matiere(idMatiere, 0L, rs.getString(4), rs.getInt(5)));
				aListNotes.add(note);
			}
			connexion.commit();connexion.setAutoCommit(true);
			return aListNotes;
		} catch (SQLException ex1) {e1 = doCatchException(131,connexion, ex1);
		} finally {e2 = doFinally(133, rs, ps, connexion);
		}
		throwExceptionFrom(e1, e2);
		return null;
	}

	@Override
	public List<Eleve> getElevesForClasse(Long idClasse) {
		// Same check for classes, with code 145: an empty class gives an empty list, while an
		// unknown class gives an exception.
		Classe classe = getClasseById(idClasse);
		if (classe == null) {throw new EcoleException(145, String.format("La classe de n° [%s] n'existe pas",idClasse));}
		Connection connexion = null;PreparedStatement ps = null;ResultSet rs = null;EcoleException e1 = null;EcoleException e2 = null;
		List<Eleve> aListEleves = new ArrayList<Eleve>();
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(false);
			ps = connexion.prepareStatement("SELECT ID, PRENOM, NOM FROM ELEVES WHERE ELEVES.ID_CLASSE=?");
			ps.setLong(1, idClasse);
			rs = ps.executeQuery();
			while (rs.next()) {
				aListEleves.add(new Eleve(rs.getLong(1),0L,rs.getString(2),rs.getString(3),idClasse));
			}
			connexion.commit();connexion.setAutoCommit(true);
			return aListEleves;
		} catch (SQLException ex1) {e1 = doCatchException(141,connexion, ex1);
		} finally {e2 = doFinally(143, rs, ps, connexion);
		}
		throwExceptionFrom(e1, e2);
		return null;
	}

	@Override
	public Classe getClasseById(Long idClasse) {
		Connection connexion = null;PreparedStatement ps = null;ResultSet rs = null;EcoleException e1 = null;EcoleException e2 = null;
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(false);
			ps = connexion.prepareStatement("SELECT NOM FROM CLASSES WHERE ID=?");
			ps.setLong(1, idClasse);
			rs = ps.executeQuery();
			Classe classe = null;
			// At most the first row is read; when there is no row, classe stays null, which
			// getElevesForClasse treats as a missing class.
			if (rs.next()) {
				classe = new Classe(idClasse,0L,rs.getString(1));
			}
			connexion.commit();connexion.setAutoCommit(true);
			return classe;
		} catch (SQLException ex1) {e1 = doCatchException(161,connexion, ex1);
		} finally {e2 = doFinally(163, rs, ps, connexion);
		}
		throwExceptionFrom(e1, e2);
		return null;
	}

	@Override
	public Eleve getEleveById(Long idEleve) {
		Connection connexion = null;PreparedStatement ps = null;ResultSet rs = null;EcoleException e1 = null;EcoleException e2 = null;
		try {
			connexion = dataSource.getConnection();
			connexion.setAutoCommit(false);
			ps = connexion.prepareStatement("SELECT ID, PRENOM, NOM, ID_CLASSE FROM ELEVES WHERE ELEVES.ID=?");
			ps.setLong(1, idEleve);
			rs = ps.executeQuery();
			Eleve eleve = null;
			if (rs.next()) {
				// The id comes from the argument, not from column 1.
				eleve = new Eleve(idEleve, 0L, rs.getString(2), rs.getString(3), rs.getLong(4));
			}
			connexion.commit();connexion.setAutoCommit(true);
			return eleve;
		} catch (SQLException ex1) {e1 = doCatchException(151,connexion, ex1);
		} finally {e2 = doFinally(153, rs, ps, connexion);
		}
		throwExceptionFrom(e1, e2);
		return null;
	}

	
	/**
	 * Relance la première des deux exceptions qui n'est pas nulle.
	 */
	protected void throwExceptionFrom(EcoleException e1, EcoleException e2) {
		// The query error e1 wins over a close error e2 when both are set; with both null, nothing
		// is thrown and the caller goes on.
		if (e1 != null) {throw e1;}
		if (e2 != null) {throw e2;}
	}

	/**
	 * Ferme les ressources JDBC ; seule l'échec de fermeture de la connexion produit une exception.
	 */
	protected EcoleException doFinally(int numero, ResultSet rs, PreparedStatement ps, Connection connexion) {
		// Closed in the reverse order of opening: result set, then statement, then connection.
		if (rs != null) {
			try {rs.close();} catch (SQLException e) {}
		}
		if (ps != null) {
			try {ps.close();} catch (SQLException e) {}
		}
		if (connexion != null) {
			try {connexion.close();} catch (SQLException e) {return new EcoleException(numero, e);}
		}
		return null;
	}

	/**
	 * Encapsule l'erreur et annule la transaction en cours.
	 */
	protected EcoleException doCatchException(int numero1, Connection connexion, Throwable th) {
		EcoleException ex1 = new EcoleException(numero1,th);
		// A rollback failure is discarded, so the original SQL error stays the one reported.
		try {if (connexion != null) {connexion.rollback();}} catch (SQLException trash) {}
		return ex1;
	}
}
