#version 150

in vec3 vColor;
in vec2 vTex;
out vec4 fragmentColor;

uniform sampler2D Tex1;

void main() {
    fragmentColor = texture(Tex1, vTex) * vec4(vColor, 1.0);
}
