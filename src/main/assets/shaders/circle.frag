#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
// Share of the ring, by angle, that has run out and is not drawn (0 = whole ring, 1 = none).
uniform float u_threshold;
// How much of u_perfect_color is mixed into the ring.
uniform float u_perfect;
uniform vec4 u_perfect_color;

// The circle regions fill whole 512-pixel cells of the 2048-pixel pack.png page,
// so the position inside the region is the fractional part of 4 * texCoords.
const float CELLS_PER_PAGE = 4.0;
const float TWO_PI = 6.2831853;

void main()
{
	vec2 p = fract(v_texCoords * CELLS_PER_PAGE) - 0.5;
	// Angle counter-clockwise from the top of the region (texture y runs down), as 0..1.
	float share = atan(-p.x, -p.y) / TWO_PI;
	if (share < 0.0) {
		share += 1.0;
	}

	vec4 color = v_color * texture2D(u_texture, v_texCoords);
	color.rgb = mix(color.rgb, u_perfect_color.rgb, u_perfect);
	color.a *= step(u_threshold, share);
	gl_FragColor = color;
}
