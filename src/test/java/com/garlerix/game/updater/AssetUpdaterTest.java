package com.garlerix.game.updater;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.UpdateFiles;

/** The asset update against the stand-in update servers, and the manifest rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AssetUpdaterTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private final byte[] alpha = "alpha".getBytes(UTF_8);
    private final byte[] beta = "beta, two words".getBytes(UTF_8);
    private File filesDir;

    @Before
    public void standIns() throws Exception {
        StubServer.start();
        UpdateFiles.serve(served.getRoot().toPath());
        filesDir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @Test
    public void downloadsMissingFilesCheckedByMd5ThenIsUpToDate() throws Exception {
        UpdateFiles.publish("Data/a.txt", alpha);
        UpdateFiles.publish("Data/sub dir/b.bin", beta);
        manifest(line("Data/a.txt", alpha), line("Data/sub dir/b.bin", beta));

        // The first run fetches both files, including a path with a space; the second finds every
        // file matching and downloads nothing.
        assertEquals(new UpdaterPhase.Done(2, 0, false), run(new AssetUpdater(RuntimeEnvironment.getApplication())));
        assertArrayEquals(alpha, installed("Data/a.txt"));
        assertArrayEquals(beta, installed("Data/sub dir/b.bin"));
        assertFalse(new File(filesDir, "Proxy.ini").exists());
        assertEquals(new UpdaterPhase.Done(0, 0, false), run(new AssetUpdater(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void unreachableServerEntersOnlyWithVerifiedInstalledData() throws Exception {
        UpdateFiles.publish("Data/a.txt", alpha);
        manifest(line("Data/a.txt", alpha));
        // This first run installs a verified copy to fall back on.
        assertEquals(new UpdaterPhase.Done(1, 0, false), run(new AssetUpdater(RuntimeEnvironment.getApplication())));
        UpdateFiles.fail("files.example");
        UpdateFiles.fail("mirror.example");

        // Both hosts are down but the installed file still matches the manifest, so the failure is
        // soft and the game may be entered.
        UpdaterPhase soft = run(new AssetUpdater(RuntimeEnvironment.getApplication()));
        assertTrue(soft instanceof UpdaterPhase.FailedSoft);
        assertTrue(soft.getCanEnterGame());
        // Without the file, the same outage is a hard failure and entering is refused.
        assertTrue(new File(filesDir, "Data/a.txt").delete());
        UpdaterPhase hard = run(new AssetUpdater(RuntimeEnvironment.getApplication()));
        assertTrue(hard instanceof UpdaterPhase.Failed);
        assertFalse(hard.getCanEnterGame());
    }

    @Test
    public void checksumMismatchFailsAndInstallsNothing() throws Exception {
        // The published bytes differ by one letter from those whose MD5 the manifest holds, so the
        // download is rejected and nothing is kept.
        UpdateFiles.publish("Data/a.txt", "alphx".getBytes(UTF_8));
        manifest(line("Data/a.txt", alpha));

        UpdaterPhase phase = run(new AssetUpdater(RuntimeEnvironment.getApplication()));
        assertEquals(UpdaterFailure.Checksum.INSTANCE, ((UpdaterPhase.Failed) phase).getKind());
        assertFalse(new File(filesDir, "Data/a.txt").exists());
    }

    @Test
    public void switchesToMirrorAfterTwoPrimaryFailuresAndWritesProxyIni() throws Exception {
        UpdateFiles.publish("Data/a.txt", alpha);
        manifest(line("Data/a.txt", alpha));
        // Only the primary fails, so the run completes from the mirror and Proxy.ini records
        // UseProxy=1.
        UpdateFiles.fail("files.example");

        assertEquals(new UpdaterPhase.Done(1, 0, false), run(new AssetUpdater(RuntimeEnvironment.getApplication())));
        assertTrue(UpdateSource.INSTANCE.isMirrorActive());
        assertArrayEquals(alpha, installed("Data/a.txt"));
        assertTrue(new String(installed("Proxy.ini"), UTF_8).contains("UseProxy=1"));
    }

    @Test
    public void declinedConfirmationOf50MiBCancels() throws Exception {
        // 52428800 is 50 × 1024 × 1024, the 50 MiB size in the test's name. Any 32 hex digits pass
        // as an MD5, and the file need not be published because the declined prompt ends the run
        // first.
        manifest("Data/big.pak\t" + "0".repeat(32) + "\t52428800");
        AssetUpdater updater = new AssetUpdater(RuntimeEnvironment.getApplication());
        String[] asked = new String[1];
        // The Kotlin suspend callback takes a continuation as its last argument; returning false
        // directly answers without suspending.
        updater.setConfirmDownload((bytes, count, continuation) -> {
            // Records what the prompt was given, so the check below sees 52428800 bytes and 1
            // file.
            asked[0] = bytes + " bytes, " + count + " files";
            return false;
        });

        assertEquals(new UpdaterPhase.CancelledByUser(52_428_800L), run(updater));
        assertEquals("52428800 bytes, 1 files", asked[0]);
        assertFalse(new File(filesDir, "Data/big.pak").exists());
    }

    @Test
    public void manifestRejectsUnsafePathDuplicateAndBadMd5() throws Exception {
        String a = line("Data/a.txt", alpha);
        // A leading byte order mark is accepted.
        assertNotNull(ManifestParser.INSTANCE.parseStrict("\uFEFF" + a + "\n" + line("Data/b", beta), true));
        // A ".." segment, a duplicate differing only in case, or a non-hex MD5 each make the whole
        // parse null.
        assertNull(ManifestParser.INSTANCE.parseStrict(line("Data/../a.txt", alpha), true));
        assertNull(ManifestParser.INSTANCE.parseStrict(a + "\n" + line("DATA/A.TXT", alpha), true));
        assertNull(ManifestParser.INSTANCE.parseStrict(a.replace('\t' + Md5Hasher.INSTANCE.hashBytes(alpha), "\tnot-an-md5"), true));
    }

    private static UpdaterPhase run(AssetUpdater updater) throws InterruptedException {
        // runBlocking lets Java call the suspend run: the lambda passes its continuation on, and
        // the call blocks until the updater returns its phase.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> updater.run(continuation));
    }

    private static String line(String path, byte[] content) throws Exception {
        // One manifest line: path, MD5 hex of the content and byte length, separated by tabs.
        return path + "\t" + Md5Hasher.INSTANCE.hashBytes(content) + "\t" + content.length;
    }

    private void manifest(String... lines) throws Exception {
        // Lines are joined with "\n" and no trailing newline, then published as manifest.txt
        // beside the files.
        UpdateFiles.publish("manifest.txt", String.join("\n", lines).getBytes(UTF_8));
    }


    private byte[] installed(String name) throws Exception {
        return Files.readAllBytes(new File(filesDir, name).toPath());
    }
}
