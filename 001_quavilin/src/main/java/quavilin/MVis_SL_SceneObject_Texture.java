package quavilin;

import com.jogamp.opengl.util.texture.Texture;
import com.jogamp.opengl.util.texture.TextureCoords;

/**
 * A scene object whose shape is an image quad sized and mapped from a texture, as
 * MVis_SL_CanvasManager.addImage makes it. A null texture leaves the shape empty.
 */
public class MVis_SL_SceneObject_Texture extends MVis_SL_SceneObject {

        public MVis_SL_SceneObject_Texture(Texture tex,
                                MVis_SL_OpenGLMatrix projM,
                                MVis_SL_OpenGLMatrix viewM) {

                super(projM, viewM);

                // The shape is always created, even when there is no texture to size it.
                shape = new MVis_SL_Shape();
                if (tex != null) {
                        TextureCoords tc = tex.getImageTexCoords();
                        // makeImage takes height before width, and the coordinates in top, left,
                        // bottom, right order. getImageTexCoords gives the part of the texture
                        // that the image covers.
                        shape.makeImage(tex.getHeight(), tex.getWidth(), tc.top(), tc.left(), tc.bottom(), tc.right());
                }
        }
}
