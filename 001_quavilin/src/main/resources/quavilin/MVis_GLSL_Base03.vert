#version 150

// MVis_GLSL_CanvasManager: vertex colours 0..1, lit from the viewer when lightson is 1.
in vec3 position;
in vec3 color;
in vec3 normal;

uniform mat4 mvpMx;
uniform mat4 mvMx;
uniform mat4 mvitMx;
uniform float alpha;
uniform float lightson;

out vec4 vColor;

void main() {
    vec3 n = normalize((mvitMx * vec4(normal, 0.0)).xyz + 1e-6);
    vColor = vec4(mix(color, color * max(abs(n.z), 0.3), lightson), alpha);
    gl_Position = mvpMx * vec4(position, 1.0);
}
