#version 150

// MVis_SL_CanvasManager, 3D program: lit by a light at the eye.
in vec3 position;
in vec3 color;
in vec3 normal;

uniform mat4 MVP;
uniform mat4 MV;
uniform mat4 MVIT;

out vec3 vColor;

void main() {
    vec3 n = normalize((MVIT * vec4(normal, 0.0)).xyz + 1e-6);
    vec3 l = normalize(-(MV * vec4(position, 1.0)).xyz + 1e-6);
    vColor = color * (0.3 + 0.7 * abs(dot(n, l)));
    gl_Position = MVP * vec4(position, 1.0);
}
