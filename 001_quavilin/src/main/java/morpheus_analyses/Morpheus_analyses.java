package morpheus_analyses;

import morpheus_globals.Morpheus_globals;

/**
 * Holds the analyses of a session. The command interpreter, the listing and the
 * statistics commands share one instance, so the state of an analysis lasts
 * from one command to the next.
 */
public class Morpheus_analyses {

    private Morpheus_superimposition superimposition=null;

    /**
     * Creates the analyses of a session.
     *
     * @param g Morpheus globals object
     */
    public Morpheus_analyses(Morpheus_globals g){
        // The superimposition is made once with the analyses, so every command that asks for it
        // gets the same instance and its iteration count.
        superimposition=new Morpheus_superimposition(g);
    }

    /**
     * Returns the superimposition (generalized Procrustes fit) of the session.
     */
    public Morpheus_superimposition getSuperimposition(){
        return superimposition;
    }
}
