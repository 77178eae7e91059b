/*
 * Creates, once, an offscreen dummy GL drawable using the highest programmable profile available.
 * Panels read it and its capabilities through the accessors.
 */
package quavilin;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLCapabilitiesImmutable;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLProfile;

/**
 * Holds a dummy GL auto drawable whose context can be shared between panels.
 *
 */
public class MVis_SL_SharedAutoDrawable 
{
    private final GLCapabilitiesImmutable caps;
    private final GLProfile glp;
    private final boolean createNewDevice;
    private final GLAutoDrawable sharedDrawable;
    
    public MVis_SL_SharedAutoDrawable()
    {
        // Passing true to getMaxProgrammable favours a hardware rasterizer when choosing the
        // profile.
        caps = new GLCapabilities(GLProfile.getMaxProgrammable(true));
        glp = caps.getGLProfile();
        createNewDevice = true;
        sharedDrawable = GLDrawableFactory.getFactory(glp).createDummyAutoDrawable(null, createNewDevice, caps, null);
        // One display pass at construction realizes the drawable before getSharedAutoDrawable
        // hands it out.
        sharedDrawable.display();
    }
    
    public GLCapabilitiesImmutable getGLCapabilities()
    {
        return caps;
    }
    
    public GLAutoDrawable getSharedAutoDrawable()
    {
        return sharedDrawable;
    }
}
