package ecole.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Exception non contrôlée de l'application, identifiée par un code d'erreur.
 */
public class EcoleException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int code;

	public EcoleException(int code, String message) {
		super(message);
		this.code = code;
	}

	public EcoleException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Les messages de cette exception et de ses causes, de la plus externe à la plus interne.
	 */
	public List<String> getErreurs() {
		List<String> erreurs = new ArrayList<String>();
		for (Throwable cause = this; cause != null; cause = cause.getCause()) {
			if (cause.getMessage() != null) {erreurs.add(cause.getMessage());}
		}
		return erreurs;
	}
}
