#version 150

// MVis_SL_CanvasManager, texture program.
in vec3 position;
in vec3 color;
in vec2 texcoord;

uniform mat4 MVP;

out vec3 vColor;
out vec2 vTex;

void main() {
    vColor = color;
    vTex = texcoord;
    gl_Position = MVP * vec4(position, 1.0);
}
