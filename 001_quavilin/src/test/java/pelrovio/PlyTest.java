/*
 * Builds PLY files by hand in ASCII and in both binary byte orders, loads them with Ply, and
 * checks vertices, faces, colors, computed normals and the raw values of integer properties of
 * several types. Another test loads only chosen elements, and another expects an unknown format to
 * be refused. The last test builds a mesh in memory, writes it as ASCII and as little-endian
 * binary, and reads it back. The shared header declares an extra element after the faces, so a
 * reader must get past the face data to reach it.
 */
package pelrovio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Header lines end in CRLF here, and the ASCII writer strips the CR. The vertex properties
     * cover signed char, unsigned short, unsigned int and three unsigned-char colors, and the face
     * list has an unsigned-short count.
     */
    private static final String HEADER_ELEMENTS = "element vertex 3\r\nproperty float x\r\nproperty float y\r\n"
            + "property float z\r\nproperty char c\r\nproperty ushort us\r\nproperty uint ui\r\n"
            + "property uchar red\r\nproperty uchar green\r\nproperty uchar blue\r\n"
            + "element face 1\r\nproperty list ushort int vertex_indices\r\n"
            + "element extra 2\r\nproperty int id\r\nend_header\r\n";
    private static final double[][] V = {{0, 0, 0}, {1, 0, 0}, {0, 1, 0}};

    private File writeBinary(ByteOrder order, String format) throws IOException {
        File f = tmp.newFile();
        // 200 bytes is enough: each vertex takes 12 + 1 + 2 + 4 + 3 = 22 bytes, so three take 66;
        // the face takes 2 + 12 = 14 and the extra element 8, for 88 in all. Only the bytes up to
        // position are written.
        ByteBuffer b = ByteBuffer.allocate(200).order(order);
        for (int i = 0; i < 3; i++) {
            b.putFloat((float) V[i][0]).putFloat((float) V[i][1]).putFloat((float) V[i][2]);
            // 60000 and 4000000000 do not fit the signed Java types, so their bit patterns wrap on
            // the cast; read back as ushort and uint, they must give the original values.
            b.put((byte) -5).putShort((short) 60000).putInt((int) 4000000000L);
            b.put((byte) 200).put((byte) (10 * i)).put((byte) 7);
        }
        // The face list count 3 as an unsigned short, then three int indices.
        b.putShort((short) 3).putInt(0).putInt(1).putInt(2);
        b.putInt(7).putInt(8);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("ply\r\nformat " + format + " 1.0\r\ncomment test\r\n" + HEADER_ELEMENTS)
                    .getBytes(StandardCharsets.US_ASCII));
            out.write(b.array(), 0, b.position());
        }
        return f;
    }

    private File writeAscii() throws IOException {
        File f = tmp.newFile();
        Files.write(f.toPath(), ("ply\nformat ascii 1.0\n" + HEADER_ELEMENTS.replace("\r", "")
                + "0 0 0 -5 60000 4000000000 200 0 7\n1 0 0 -5 60000 4000000000 200 10 7\n"
                + "0 1 0 -5 60000 4000000000 200 20 7\n3 0 1 2\n7\n8\n").getBytes(StandardCharsets.US_ASCII));
        return f;
    }

    private static void checkMesh(Ply ply) {
        assertEquals(3, ply.getVertexNumber());
        assertArrayEquals(new double[] {0, 1, 0}, ply.getX(), 0);
        assertArrayEquals(new double[] {0, 0, 1}, ply.getY(), 0);
        assertArrayEquals(new int[] {0, 1, 2}, ply.getFaces()[0]);
        assertArrayEquals(new int[] {0, 10, 20}, ply.getGreen());
        // For the face (0,0,0), (1,0,0), (0,1,0), the cross product of its edges, (1,0,0)×(0,1,0),
        // is (0,0,1), which the face normal and the vertex normals must match.
        assertArrayEquals(new float[] {0, 0, 1}, ply.getFaceNormals()[0], 1e-6f);
        assertArrayEquals(new float[] {0, 0, 1}, ply.getVertexNormals()[2], 1e-6f);
        Element v = ply.plyData.getElement("vertex");
        // Index 2 is the third vertex; each typed value comes back as a double, with -5 signed and
        // 60000 and 4000000000 unsigned.
        assertEquals(-5, v.getProperty("c").getData()[2], 0);
        assertEquals(60000, v.getProperty("us").getData()[2], 0);
        assertEquals(4000000000.0, v.getProperty("ui").getData()[2], 0);
        assertArrayEquals(new double[] {7, 8}, ply.plyData.getElement("extra").getProperty("id").getData(), 0);
    }

    @Test
    public void loadsAsciiBigAndLittleEndianFiles() throws Exception {
        checkMesh(new Ply(writeAscii().getPath()));
        checkMesh(new Ply(writeBinary(ByteOrder.BIG_ENDIAN, "binary_big_endian").getPath()));
        checkMesh(new Ply(writeBinary(ByteOrder.LITTLE_ENDIAN, "binary_little_endian").getPath()));
    }

    @Test
    public void loadsOnlyChosenElements() throws Exception {
        // The face element lies between the two chosen ones, so its data must be skipped for extra
        // to read 7 and 8.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("vertex", "extra"));
        for (File f : new File[] {writeAscii(), writeBinary(ByteOrder.LITTLE_ENDIAN, "binary_little_endian")}) {
            Ply ply = new Ply(f.getPath(), chosen);
            assertArrayEquals(new double[] {0, 1, 0}, ply.getX(), 0);
            assertNull(ply.plyData.getElement("face"));
            assertArrayEquals(new double[] {7, 8}, ply.plyData.getElement("extra").getProperty("id").getData(), 0);
        }
    }

    /**
     * The DataFormatException here is java.util.zip's, raised for the unknown binary_middle_endian
     * format.
     */
    @Test(expected = java.util.zip.DataFormatException.class)
    public void unknownFormatIsRefused() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), "ply\nformat binary_middle_endian 1.0\nend_header\n".getBytes(StandardCharsets.US_ASCII));
        new Ply(f.getPath());
    }

    @Test
    public void meshBuiltInMemoryIsWrittenAndReadBackEqual() throws Exception {
        // 3000 vertices are joined as a strip of n - 2 = 2998 triangles (i, i+1, i+2).
        int n = 3000;
        double[] x = new double[n], y = new double[n], z = new double[n];
        int[] r = new int[n], g = new int[n], b = new int[n];
        int[][] faces = new int[n - 2][];
        for (int i = 0; i < n; i++) {
            // All x, y and z values are quarters or integers well below 2^24, exactly
            // representable as 32-bit floats, so the comparisons below use zero tolerance.
            x[i] = i * 0.25;
            y[i] = -i;
            z[i] = i % 7;
            // Red cycles through 0..255 to stay within an unsigned byte; green and blue stay zero.
            r[i] = i % 256;
            if (i < n - 2) {
                faces[i] = new int[] {i, i + 1, i + 2};
            }
        }
        for (FileType type : new FileType[] {FileType.ASCII_1, FileType.BINARY_LITTLE_ENDIAN_1}) {
            Ply ply = new Ply();
            ply.setVertices(x, y, z);
            ply.setVertexColors(r, g, b);
            ply.setFaces(faces);
            // The missing-vertex indices must survive the write and read in both formats.
            ply.addMissing(new int[] {4, 9});
            assertArrayEquals(new int[] {4, 9}, ply.getMissing());
            File f = tmp.newFile();
            ply.write(f.getPath(), type);
            Ply back = new Ply(f.getPath());
            assertArrayEquals(x, back.getX(), 0);
            assertArrayEquals(y, back.getY(), 0);
            assertArrayEquals(r, back.getRed());
            assertArrayEquals(faces, back.getFaces());
            assertArrayEquals(new int[] {4, 9}, back.getMissing());
        }
    }
}
